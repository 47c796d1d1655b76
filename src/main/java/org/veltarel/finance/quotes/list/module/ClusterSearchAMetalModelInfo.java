/*
 * Response model whose data holds a page count and a list of ClusterSearchMetalBean results.
 */
package org.veltarel.finance.quotes.list.module;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseModel;

public class ClusterSearchAMetalModelInfo extends BaseRespModel {

    public ClusterMetalData data;

    /**
     * Non-static inner class, so each instance is bound to an enclosing
     * ClusterSearchAMetalModelInfo.
     */
    public class ClusterMetalData extends BaseModel {

        public int pageCount;
        public ArrayList<ClusterSearchMetalBean> result;
    }
}
