/*
 * Top quote category with id and name defaulting to empty, a hasChild flag and subtype items.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class QuoteTypeData extends BaseModel {
    public String id = "";
    public String name = "";
    public boolean hasChild;
    public List<QuoteSubTypeItem> list;
}
