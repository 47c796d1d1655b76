/*
 * Response wrapper carrying the list of indicators offered for choice.
 */
package com.veltarel.convenience.model;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class ChooseIndicatorModelInfo extends BaseRespModel {

    public List<ChooseIndicatorModel> data;

}
