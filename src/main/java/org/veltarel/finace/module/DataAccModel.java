/*
 * Data holder built on BaseModel that carries a string-to-string titleValue map, a float allValue,
 * the x and time fields, and a list of DataAccItemModel entries.
 */
package org.veltarel.finace.module;

import com.kingbi.corechart.data.DataAccItemModel;

import java.util.List;
import java.util.Map;

import org.veltarel.baseModule.netmodel.BaseModel;

public class DataAccModel extends BaseModel {
    public Map<String,String> titleValue;
    public float allValue;
    public String x;
    public long time;
    public List<DataAccItemModel> yDatas;
}
