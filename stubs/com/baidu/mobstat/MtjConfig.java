/*
 * Stand-in for the Baidu mobile statistics SDK's MtjConfig: the push platforms that StatService.setPushId
 * takes (only the one the code names).
 */
package com.baidu.mobstat;

public class MtjConfig {

    public enum PushPlatform {
        JIGUANG
    }
}
