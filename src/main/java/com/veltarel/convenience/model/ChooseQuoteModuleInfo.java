/*
 * Response wrapper carrying the list of quote choices for selection.
 */
package com.veltarel.convenience.model;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class ChooseQuoteModuleInfo extends BaseRespModel {
    public List<ChooseQuoteModel> data;
}
