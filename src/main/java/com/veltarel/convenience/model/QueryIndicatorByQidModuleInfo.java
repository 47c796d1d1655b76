/*
 * Response wrapper carrying one QueryIndicatorByQidModel as its data.
 */
package com.veltarel.convenience.model;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class QueryIndicatorByQidModuleInfo extends BaseRespModel {
   public QueryIndicatorByQidModel data;
}
