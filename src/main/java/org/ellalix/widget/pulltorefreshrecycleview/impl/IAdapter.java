package org.ellalix.widget.pulltorefreshrecycleview.impl;

/**
 * What a CommonRcvAdapter subclass supplies: the row item for a data type, and the data handed to
 * that row.
 */
public interface IAdapter<T> {

    AdapterItem createItem(Object type);

    Object getConvertedData(T data, Object itemData);
}
