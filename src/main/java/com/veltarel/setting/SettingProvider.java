package com.veltarel.setting;

import android.content.Context;
import android.content.SharedPreferences;

import org.veltarel.finance.arouter.setting.SettingIProvider;
import org.veltarel.finance.common.GloableData;

/**
 * Router provider of the setting module. The choices are kept in the "setting_provider"
 * preferences: ring, vibration and the calendar push are on until turned off, repeated vibration
 * and auto close are off, ring URIs and setting texts are empty until set.
 */
public class SettingProvider implements SettingIProvider {
    private SharedPreferences prefs;

    @Override
    public void init(Context context) {
        prefs = context.getSharedPreferences("setting_provider", Context.MODE_PRIVATE);
    }

    /**
     * Nothing is started lazily: the preferences are opened in init.
     */
    @Override
    public void start() {
    }

    @Override
    public void notifyNewStrategy() {
        GloableData.hasNewStrategy = true;
    }

    @Override
    public Object getSettingOne() {
        return prefs.getString("setting_one", "");
    }

    @Override
    public void setSettingOne(String content) {
        prefs.edit().putString("setting_one", content).apply();
    }

    @Override
    public Object getSettingTwo() {
        return prefs.getString("setting_two", "");
    }

    @Override
    public void setSettingTwo(String content) {
        prefs.edit().putString("setting_two", content).apply();
    }

    @Override
    public boolean isCalendarEnabled() {
        return prefs.getBoolean("calendar_enabled", true);
    }

    @Override
    public void setCalendarEnabled(boolean enabled) {
        prefs.edit().putBoolean("calendar_enabled", enabled).apply();
    }

    @Override
    public boolean isRingEnabled() {
        return prefs.getBoolean("ring_enabled", true);
    }

    @Override
    public boolean isVibrateEnabled() {
        return prefs.getBoolean("vibrate_enabled", true);
    }

    @Override
    public boolean isVibrateRepeat() {
        return prefs.getBoolean("vibrate_repeat", false);
    }

    @Override
    public boolean isAutoClose() {
        return prefs.getBoolean("auto_close", false);
    }

    @Override
    public Object getRiseRingUri() {
        return prefs.getString("rise_ring_uri", "");
    }

    @Override
    public Object getFallRingUri() {
        return prefs.getString("fall_ring_uri", "");
    }

    @Override
    public String getIndexFiveRingUri() {
        return prefs.getString("index_five_ring_uri", "");
    }

    @Override
    public String getIndexSixRingUri() {
        return prefs.getString("index_six_ring_uri", "");
    }
}
