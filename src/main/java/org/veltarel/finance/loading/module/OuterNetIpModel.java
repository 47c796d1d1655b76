/*
 * Response model that carries a single string payload in data on top of BaseRespModel.
 */
package org.veltarel.finance.loading.module;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class OuterNetIpModel extends BaseRespModel {

    public String data;
}
