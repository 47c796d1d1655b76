/*
 * Response model wrapping one payment order in data.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class PayOrderModuleInfo extends BaseRespModel {

    public PayOrderModule data;

}
