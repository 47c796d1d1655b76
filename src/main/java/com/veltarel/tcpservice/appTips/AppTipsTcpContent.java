package com.veltarel.tcpservice.appTips;

import org.json.JSONObject;

/**
 * The content of a "msg" tip, {"type":"<red point>","value":"<count>"}; unreadable content leaves both empty.
 */
public class AppTipsTcpContent {

    public String type = "";
    public String value = "";

    public AppTipsTcpContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            type = json.optString("type");
            value = json.optString("value");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
