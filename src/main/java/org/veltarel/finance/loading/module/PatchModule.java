/*
 * Model holding a patch version string and the download URL of the patch file.
 */
package org.veltarel.finance.loading.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class PatchModule extends BaseModel {

    public String patch_version;

    //文件下载路径.
    public String url;
}
