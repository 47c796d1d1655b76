/*
 * Response model wrapping the list of bound exchange entries in data.
 */
package org.veltarel.finance.bean;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class FutureUserAlreadyBindInfoList extends BaseRespModel {

    public List<FutureUserInfoData> data;

}
