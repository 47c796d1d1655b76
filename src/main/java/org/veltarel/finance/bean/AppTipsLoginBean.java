/*
 * Carries the parameters of a long-connection login message, the device oaid and app version, both
 * set by the constructor.
 */
package org.veltarel.finance.bean;

/**
 * 长连接登录消息
 */
public class AppTipsLoginBean {

    /** 登录参数：设备 oaid 与应用版本 */
    public static class ParamBean {
        public String oaid;
        public String version;

        public ParamBean(String oaid, String version) {
            this.oaid = oaid;
            this.version = version;
        }
    }
}
