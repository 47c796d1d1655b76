/*
 * Response model wrapping the list of contract configuration entries.
 */
package org.veltarel.finance.bean;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class FuturesConfigModuleInfo extends BaseRespModel {

    public List<FuturesConfigModel> data;
}
