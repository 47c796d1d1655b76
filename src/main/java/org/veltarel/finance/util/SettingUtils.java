/*
 * Reads and writes two string settings through a provider looked up by the path
 * "/setting/SettingIProvider". With no provider, the getters return "" and the setters do nothing.
 */
package org.veltarel.finance.util;

import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.arouter.setting.SettingIProvider;

public class SettingUtils {

    public static String getSettingOne(){
        // The provider is looked up twice per call, once for the null check and once for the read,
        // and the result is cast to String.
        return getSettingProvider() != null ? (String) getSettingProvider().getSettingOne() : "";
    }

    public static void setSettingOne(String content){
        if(getSettingProvider() != null){
            getSettingProvider().setSettingOne(content);
        }
    }

    public static String getSettingTwo(){
        return getSettingProvider() != null ? (String) getSettingProvider().getSettingTwo() : "";
    }

    public static void setSettingTwo(String content){
        if(getSettingProvider() != null){
            getSettingProvider().setSettingTwo(content);
        }
    }

    private static SettingIProvider getSettingProvider() {
        return (SettingIProvider) ARouterHelper.getProviderByPath("/setting/SettingIProvider");
    }

}
