/*
 * Plain model pairing an app package name with its alias; both start as empty strings rather than
 * null.
 */
package org.veltarel.finance.loading.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class OverlapAppBean extends BaseModel {

    /**
     * 重叠应用包名
     */
    public String pkg = "";

    /**
     * 重叠应用包名对应的别名
     */
    public String mark = "";
}
