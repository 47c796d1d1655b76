/*
 * Response model wrapping a list of start and end time entries; data stays null until assigned.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class ServiceModelInfo extends BaseRespModel {

    /**
     * data : [{"startTime":"xxx","endTime":""},{"startTime":"","endTime":""}]
     */

    public ArrayList<ServiceBean> data;

}
