/*
 * Holds a set of tag strings, so each tag is kept once.
 */
package org.veltarel.finance.trade.modules;

import java.util.HashSet;

/**
 * 日历提醒选中的 tags（SettingData 按用户保存）
 */
public class CalAlertModuleInfo {
    public HashSet<String> tags;
}
