/*
 * Wraps the list of hot quote rows as a single model.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class HotQuoteModel extends BaseModel {

    public List<HotQuoteBean> list;

}
