/*
 * Groups the TimePointModule quotes of one region, bounded by start and end values.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TimeRegionModule extends BaseModel {
    public long start;
    public long end;
    public ArrayList<TimePointModule> quotes;
}
