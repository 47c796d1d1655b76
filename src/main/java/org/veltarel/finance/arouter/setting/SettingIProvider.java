package org.veltarel.finance.arouter.setting;

import org.ellalix.arouter.BaseIProvider;

/**
 * The setting module's service ("/setting/SettingIProvider"): the user's push, ring and vibration
 * choices and two free-form setting texts.
 */
public interface SettingIProvider extends BaseIProvider {

    void start();

    void notifyNewStrategy();

    Object getSettingOne();

    void setSettingOne(String content);

    Object getSettingTwo();

    void setSettingTwo(String content);

    boolean isCalendarEnabled();

    void setCalendarEnabled(boolean enabled);

    boolean isRingEnabled();

    boolean isVibrateEnabled();

    boolean isVibrateRepeat();

    boolean isAutoClose();

    Object getRiseRingUri();

    Object getFallRingUri();

    String getIndexFiveRingUri();

    String getIndexSixRingUri();
}
