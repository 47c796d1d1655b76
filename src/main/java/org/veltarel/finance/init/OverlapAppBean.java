/*
 * Names an app by its package name plus a mark string used when checking for it locally.
 */
package org.veltarel.finance.init;

import org.veltarel.baseModule.netmodel.BaseModel;

public class OverlapAppBean extends BaseModel {

    /**
     * 存在性识别标志，这里是包名
     */
    public String pkg = "";

    /**
     * 进行本地识别操作时需要的识别逻辑
     */
    public String mark = "";
}
