package org.veltarel.finance.arouter.calendar;

import org.ellalix.arouter.BaseIProvider;

/**
 * @功能 整合的是哪个模块 名字 就代表是哪个模块 CalendarModule
 */

public interface CalendarIProvider extends BaseIProvider {

}
