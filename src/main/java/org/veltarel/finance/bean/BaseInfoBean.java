/*
 * Network model that pairs account data (timestamps, VIP level, phone-binding flag) with device
 * and client environment fields.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class BaseInfoBean extends BaseModel {

    /**
     * bind_phone : 1
     * register_timestamp : 1487293582
     * timestamp : 1587625043
     * vip_level : 1
     */

    public long timestamp;
    public int vip_level;
    public int bind_phone;
    public long register_timestamp;

    /**
     * Environment fields start as empty strings and uid as 0, so unset values never read as null.
     */
    public String imei = "";
    public String location = "";
    public int uid = 0;
    public String device = "";
    public String version = "";
    public int version_code;
    public String system = "";
    public String channel = "";
    public String app_id = "";
    public String net_status = "";
    public String resolution = "";
    public String path = "";
    public String operator = "";
}
