/*
 * Network model for a start and end time pair kept as strings, both empty by default, with a
 * readable toString.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class ServiceBean extends BaseModel {

    /**
     * startTime : xxx
     * endTime :
     */

    public String startTime = "";
    public String endTime = "";

    /**
     * With startTime "xxx" and an empty endTime, this yields ServiceBean{startTime='xxx',
     * endTime=''}.
     */
    @Override
    public String toString() {
        return "ServiceBean{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
