package org.veltarel.finance.bean;

/**
 * 通知更新牌价列表
 */
public class ComplexQuotesEvent {
}
