/*
 * Combines the rank counters with the list of main contract rise and fall rows.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class FutureMainQuoteRankModule extends BaseModel {

    public FutureMainQuoteRankBean rank;
    public List<MainRiseAndFallModel> list;
}
