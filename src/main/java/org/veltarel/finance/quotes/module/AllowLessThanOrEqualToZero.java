/*
 * Response wrapper whose payload is a plain list of integers, held in the data field.
 */
package org.veltarel.finance.quotes.module;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * <p>
 * 小于等于0的允许设置的价格集合
 */
public class AllowLessThanOrEqualToZero extends BaseRespModel {

    public ArrayList<Integer> data;
}
