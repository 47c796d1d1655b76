/*
 * Response wrapper whose data field holds the margin detail module.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class PFTradeDeferAndVolModuleInfo extends BaseRespModel {
    public PFTradeDeferAndVolModule data;
}
