/*
 * Two constants, SPDB and ICBC; their declaration order sets their ordinals.
 */
package org.veltarel.finance.spdb.common;

/**
 * 交易通道所属银行
 */
public enum BankChannelType {
    SPDB, ICBC
}
