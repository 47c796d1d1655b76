/*
 * Response model wrapping one chat login payload in data.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class IMLoginBeanInfo extends BaseRespModel {

    public IMLoginBean data;

}
