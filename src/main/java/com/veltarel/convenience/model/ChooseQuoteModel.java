/*
 * A quote choice with its qid and base name, both defaulting to empty.
 */
package com.veltarel.convenience.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class ChooseQuoteModel extends BaseModel {
    public String qid = "";
    public String baseName = "";
}
