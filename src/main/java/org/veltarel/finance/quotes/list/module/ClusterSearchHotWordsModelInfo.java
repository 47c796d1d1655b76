/*
 * Response model whose data is a list of strings; toString shows only data and no BaseRespModel
 * fields.
 */
package org.veltarel.finance.quotes.list.module;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class ClusterSearchHotWordsModelInfo extends BaseRespModel {


    @Override
    public String toString() {
        return "ClusterSearchHotWordsModelInfo{" +
                "data=" + data +
                '}';
    }

    public ArrayList<String> data;

}
