/*
 * Response model whose data is a flat list of ClusterSearchMetalBean results; toString prints only
 * that list.
 */
package org.veltarel.finance.quotes.list.module;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class ClusteringSearchModelInfo extends BaseRespModel {


    @Override
    public String toString() {
        return "ClusteringSearchModelInfo{" +
                "data=" + data +
                '}';
    }

    public ArrayList<ClusterSearchMetalBean> data;

}
