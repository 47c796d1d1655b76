/*
 * Holds a list of TDDistributeItem rows in the field array, alongside a date string.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class TDDistributeData extends BaseModel {

    public List<TDDistributeItem> array;
    public String date;

}
