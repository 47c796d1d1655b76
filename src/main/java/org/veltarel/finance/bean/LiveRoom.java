/*
 * Network model pairing a flag for whether others have ordered with a list of Orders entries.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

public class LiveRoom extends BaseModel {

    /**
     * 0无他人下单 1有他人下单
     * hasOrder : 0
     */
    public int hasOrder = 0;
    /**
     * Has no initializer, so it is null unless the response supplies it.
     */
    public ArrayList<Orders> orders;

}
