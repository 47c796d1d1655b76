package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * Bank verification result; code arrives as a numeric string, and only 2000 and 2003 mean success.
 */
public class BaseBocModel extends BaseModel {


    /**
     * code : 2000.2001.2002.2003.2004.2005.2006.2007.2008.2009.2010
     * 2000 成功，输出信息
     * 2001 已进入人脸识别流程，输出信息
     * 2002 身份认证失败，输出信息
     * 2003 成功，反馈信息
     * 2004 没有该银行卡，输出信息
     * 2005 银行卡号有误，输出信息
     * 2006 手机号为空，输出信息
     * 2007 手机号有误，输出信息
     * 2008  身份证号有误,输出信息
     * 2009  姓名有误,输出信息
     * 2010  银行预留手机号有误
     * <p>
     * <p>
     * msg : 该次认证请求成功!
     */

    public String code = "";
    public String msg = "";

}
