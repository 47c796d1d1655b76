/*
 * Groups calendar entries under one time label; list has no default, so it is null until it is
 * filled.
 */
package org.veltarel.finance.quotes.detail.module;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

public class CalendarEventModel extends BaseModel {
    public String time = "";
    public ArrayList<CalendarEventItemModel> list;
}
