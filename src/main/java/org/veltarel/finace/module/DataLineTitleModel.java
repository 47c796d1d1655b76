/*
 * Data holder that carries only a single string-to-string title map.
 */
package org.veltarel.finace.module;

import java.util.Map;

import org.veltarel.baseModule.netmodel.BaseModel;

public class DataLineTitleModel extends BaseModel {
    public Map<String,String> titleValue;
}
