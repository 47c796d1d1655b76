/*
 * Persists app settings through the inherited prefs and editor pair, behind a lazily created
 * singleton. Most setters write one value under a fixed key and flush it through commitChanges or
 * a direct apply. Getters return a hard-coded default when their key is absent, which is how the
 * chart indicator parameters get their standard periods. The device probes for a light sensor, the
 * CPU vendor, x86 files and the Android ID run once and cache their result, using -1 or an empty
 * string to mean not yet detected. Lists, sets and maps are stored as comma-joined text or Gson
 * JSON and rebuilt on read.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.ellalix.cache.BasePrefs;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.GsonHolder;
import org.veltarel.finance.util.CommonUtils;

/**
 * 本地持久话一些配置
 */
public class Preferences extends BasePrefs {

    /**
     * Held for the singleton's lifetime and used only by detectLightSensor to reach the sensor
     * service.
     */
    private Context context;

    private static Preferences instance;

    /**
     * The Context from the first call is kept for the life of the process, and the argument of
     * later calls is ignored; detectLightSensor relies on that stored Context.
     */
    public static Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance; the superclass receives the same
     * Context before it is stored here.
     */
    private Preferences(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * This setter and the URL and host setters that follow each write one key and flush with
     * commitChanges; none of them check or trim the value.
     */
    public void setDynamicUrl(boolean update) {
        editor.putBoolean("dynamic_url", update);
        commitChanges();
    }

    public void setChannelDetail(String channel) {
        editor.putString("CHANNEL_DETAIL", channel);
        commitChanges();
    }

    public void setTradeCircleUrl(String shopurl) {
        editor.putString("TRADECIRCLE_URL", shopurl);
        commitChanges();
    }

    public void setMasterUrl(String masterurl) {
        editor.putString("MASTER_URL", masterurl);
        commitChanges();
    }

    public void setAdvertisingUrl(String advurl) {
        editor.putString("ADVERTISING_URL", advurl);
        commitChanges();
    }

    public void setLogUploadUrl(String logurl) {
        editor.putString("LOG_UPLOAD", logurl);
        commitChanges();
    }

    public void setMsgUser(String msgUser) {
        editor.putString("MSG_USER", msgUser);
        commitChanges();
    }

    public void setClusteringSearchUrl(String clusteringSearchUrl) {
        editor.putString("CLUSTERING_SEARCH_URL", clusteringSearchUrl);
        commitChanges();
    }

    public void setQuotesUrl(String url) {
        editor.putString("QUOTES_URL", url);
        commitChanges();
    }

    public void setStockKUrl(String url) {
        editor.putString("STOCK_K_URL", url);
        commitChanges();
    }

    public void setStockTradeOpen(String url) {
        editor.putString("STOCK_TRADE_OPEN", url);
        commitChanges();
    }

    public void setStockNewsTcp(String url) {
        editor.putString("STOCK_NEWS_TCP", url);
        commitChanges();
    }

    public void setStockDistinguish(String url) {
        editor.putString("STOCK_DISTINGUISH", url);
        commitChanges();
    }

    public void setMockUrl(String url) {
        editor.putString("MOCK_URL", url);
        commitChanges();
    }

    public void setDataUrl(String url) {
        editor.putString("DATA_URL", url);
        commitChanges();
    }

    public void setTransferUrlFlag(boolean transferUrlFlag) {
        editor.putBoolean("TRANSFER_URL", transferUrlFlag);
        commitChanges();
    }

    public void setOpenAccount(String url) {
        editor.putString("OPEN_ACCOUNT", url);
        commitChanges();
    }

    public void setTradeUrl(String url) {
        editor.putString("TRADE_URL", url);
        commitChanges();
    }

    public void setTdTradeUrl(String url) {
        editor.putString("TD_TRADE_URL", url);
        commitChanges();
    }

    public void setIcbcTdTradeUrl(String url) {
        editor.putString("ICBC_TD_TRADE_URL", url);
        commitChanges();
    }

    public void setBocTdTradeUrl(String url) {
        editor.putString("BOC_TD_TRADE_URL", url);
        commitChanges();
    }

    public void setTdBankListUrl(String url) {
        editor.putString("TD_BANK_LIST_URL", url);
        commitChanges();
    }

    public void setKoudaiDebug(boolean isKoudaiDebug) {
        editor.putBoolean("KOUDAI_DEBUG", isKoudaiDebug);
        commitChanges();
    }

    public void setUserWebUrl(String url) {
        editor.putString("USER_WEB_URL", url);
        commitChanges();
    }

    public void setLivingUrl(String url) {
        editor.putString("LIVING_URL", url);
        commitChanges();
    }

    public void setFuturesUrl(String futuresUrl) {
        editor.putString("FUTURES_URL", futuresUrl);
        commitChanges();
    }

    public void setKlineUrl(String klineUrl) {
        editor.putString("KLINE_URL", klineUrl);
        commitChanges();
    }

    public void setXjyFuturesUrl(String xjyFuturesUrl) {
        editor.putString("XJY_FUTURES_URL", xjyFuturesUrl);
        commitChanges();
    }

    public void setRateDecisionShareUrl(String RateShareUrl) {
        editor.putString("RATE_DECISION_SHARE_URL", RateShareUrl);
        commitChanges();
    }

    //广西环境
    public void setGuangXiServerUrl(String guangxi) {
        editor.putString("GUANG_XI_SERVER_URL", guangxi);
        commitChanges();
    }
    //云账户支付环境

    public void setPayServerUrl(String payServerUrl) {
        editor.putString("PAY_SERVER_URL", payServerUrl);
        commitChanges();
    }


    /**
     * 交易分析url
     */
    public void setTradeAnalyseUrl(String tradeAnalyseUrl) {
        editor.putString("TRADE_ANALYSE_URL", tradeAnalyseUrl);
        commitChanges();
    }

    /**
     * mt4交易url
     */
    public void setMt4NettyServerUrl(String nettyServerUrl) {
        editor.putString("MT4_NETTY_SERVER_URL", nettyServerUrl);
        commitChanges();
    }

    /**
     * mt4服务url
     */
    public void setMt4ServerUrl(String mt4ServerUrl) {
        // This key and the talent and portfolio keys below contain a double underscore, so any
        // reader must use exactly that spelling.
        editor.putString("MT4__SERVER_URL", mt4ServerUrl);
        commitChanges();
    }

    /**
     * 牛人榜url
     *
     */
    public void setTalentServerUrl(String talentServerUrl) {
        editor.putString("TALENT__SERVER_URL", talentServerUrl);
        commitChanges();
    }
    /**
     * 组合
     *
     */
    public void setPortfolioServerUrl(String portfolioServerUrl) {
        editor.putString("PORTFOLIO__SERVER_URL", portfolioServerUrl);
        commitChanges();
    }

    /**
     * Like the indicator setters, this calls apply directly, which has the same effect as
     * commitChanges on API 9 and later.
     */
    public void setWaitTime(boolean update) {
        editor.putBoolean("wait_time", update);
        editor.apply();
    }


    /**
     * Not kept in this store: the value comes from the config JSON held by CommonCache, which is
     * parsed again on each call.
     */
    public int getQuotesRefreshInterval() {
        return CommonCache.getConfModule().quotesRefreshInterval;
    }

    /**
     * 黄金分割线是否展示
     */
    public void setGoldenSectionShown(boolean showGoldenSection, String symbol) {
        // The key is per symbol, so each instrument keeps its own flag. A null symbol is
        // concatenated as the text null, so all null calls share one key.
        editor.putBoolean("is_show_golden_section_" + symbol, showGoldenSection);
        commitChanges();
    }

    public boolean isGoldenSectionShown(String symbol) {
        return prefs.getBoolean("is_show_golden_section_" + symbol, false);
    }

    /**
     * 黄金分割线顶
     */
    public void setGoldenSectionHigh(String symbol, float high) {
        editor.putFloat("golden_section_high_" + symbol, high);
        commitChanges();
    }

    public float getGoldenSectionHigh(String symbol) {
        // Returns 0f when nothing has been saved for this symbol; the low value follows the same
        // per-symbol key pattern.
        return prefs.getFloat("golden_section_high_" + symbol, (float) 0);
    }

    /**
     * 黄金分割线底
     */
    public void setGoldenSectionLow(String symbol, float low) {
        editor.putFloat("golden_section_low_" + symbol, low);
        commitChanges();
    }

    public float getGoldenSectionLow(String symbol) {
        return prefs.getFloat("golden_section_low_" + symbol, (float) 0);
    }

    /**
     * Mcad算法中 Diff的长期计算参数
     */
    public void setMacdLongPeriod(int macdLongPeriod) {
        editor.putInt("macd_long_period", macdLongPeriod);
        editor.apply();
    }

    /**
     * When nothing is stored, the MACD parameters default to long 26, short 12 and signal 9. The
     * setters accept any int without a range check.
     */
    public int getMacdLongPeriod() {
        return prefs.getInt("macd_long_period", 26);
    }

    /**
     * Mcad算法中 Diff的短期计算参数
     */
    public void setMacdShortPeriod(int macdShortPeriod) {
        editor.putInt("macd_short_period", macdShortPeriod);
        editor.apply();
    }

    public int getMacdShortPeriod() {
        return prefs.getInt("macd_short_period", 12);
    }

    /**
     * Mcad算法中 DEA信号线参数
     */
    public void setMacdSignalPeriod(int macdSignalPeriod) {
        editor.putInt("macd_signal_period", macdSignalPeriod);
        editor.apply();
    }

    public int getMacdSignalPeriod() {
        return prefs.getInt("macd_signal_period", 9);
    }

    /**
     * boll算法中 MID的计算参数
     */
    public void setBollPeriodsCount(int midCount) {
        editor.putInt("boll_periods_count", midCount);
        editor.apply();
    }

    /**
     * The BOLL middle-line period defaults to 20.
     */
    public int getBollPeriodsCount() {
        return prefs.getInt("boll_periods_count", 20);
    }

    /**
     * KDJ算法中 n 参数
     */
    public void setKdjPeriodsCount(int m) {
        editor.putInt("kdj_periods_count", m);
        editor.apply();
    }

    /**
     * KDJ算法中 M1 参数
     */
    public void setKdjPeriodsCount2(int m1) {
        editor.putInt("kdj_periods_count_2", m1);
        editor.apply();
    }

    /**
     * KDJ算法中 M2 参数
     */
    public void setKdjPeriodsCount3(int m2) {
        editor.putInt("kdj_periods_count_3", m2);
        editor.apply();
    }

    /**
     * The KDJ defaults are n 9, M1 3 and M2 3, each kept under its own key.
     */
    public int getKdjPeriodsCount() {
        return prefs.getInt("kdj_periods_count", 9);
    }

    public int getKdjPeriodsCount2() {
        return prefs.getInt("kdj_periods_count_2", 3);
    }

    public int getKdjPeriodsCount3() {
        return prefs.getInt("kdj_periods_count_3", 3);
    }

    public void setRsiPeriodsCount1(int n) {
        editor.putInt("rsi_periods_count_1", n);
        editor.apply();
    }

    /**
     * RSI uses two periods, defaulting to 7 and 14.
     */
    public int getRsiPeriodsCount1() {
        return prefs.getInt("rsi_periods_count_1", 7);
    }

    public void setRsiPeriodsCount2(int n) {
        editor.putInt("rsi_periods_count_2", n);
        editor.apply();
    }

    public int getRsiPeriodsCount2() {
        return prefs.getInt("rsi_periods_count_2", 14);
    }

    /**
     * Picks the default for MA line i, then lets a stored value override it. The default label
     * sits above case 0, so index 3 and any unlisted index fall to 20. For example, i 1 gives 5, i
     * 6 gives 120 and i 3 gives 20, which matches the 5/10/20 lines that isSmaChecked enables by
     * default.
     */
    public int getSmaPeriodsCount(int i) {
        int defaultCount = 20;
        switch (i) {
            default:
            case 0:
                defaultCount = 20;
                break;
            case 1:
                defaultCount = 5;
                break;
            case 2:
                defaultCount = 10;
                break;
            case 4:
                defaultCount = 30;
                break;
            case 5:
                defaultCount = 60;
                break;
            case 6:
                defaultCount = 120;
                break;
            case 7:
                defaultCount = 250;
                break;
            case 8:
                defaultCount = 500;
                break;
        }
        // The stored value is returned without a check; range limits are applied only in
        // setSmaPeriodsCount.
        return prefs.getInt("sma_periods_count_" + i, defaultCount);
    }

    /**
     * MA CheckBox的启用状态
     */
    public boolean isSmaChecked(int i) {
        // Only indices 1, 2 and 3 start checked; every other index stays unchecked until
        // setSmaChecked stores a value.
        boolean checked = i == 1 || i == 2 || i == 3; // 默认选中的是5/10/20
        return prefs.getBoolean("sma_checked_" + i, checked);
    }

    /**
     * Flushed with apply, and the stored value for index i then replaces the default that
     * isSmaChecked computes.
     */
    public void setSmaChecked(int i, boolean checked) {
        editor.putBoolean("sma_checked_" + i, checked);
        editor.apply();
    }

    /**
     * Counts from 1 to 500 are stored as given. Anything outside that range resets the line to the
     * same default getSmaPeriodsCount uses. For example, i 5 with count 0 stores 60, while i 0 or
     * i 3 keeps the initial 20 because no case changes it.
     */
    public void setSmaPeriodsCount(int i, int count) {
        int defaultCount = 20;


        if (count < 1 || count > 500) {
            switch (i) {
                case 5:
                    defaultCount = 60;
                    break;
                case 6:
                    defaultCount = 120;
                    break;
                case 7:
                    defaultCount = 250;
                    break;
                case 8:
                    defaultCount = 500;
                    break;
                case 2:
                    defaultCount = 10;
                    break;
                case 1:
                    defaultCount = 5;
                    break;
                case 4:
                    defaultCount = 30;
                    break;
                default:
                    break;
            }
            editor.putInt("sma_periods_count_" + i, defaultCount);
        } else {
            editor.putInt("sma_periods_count_" + i, count);
        }

        editor.apply();
    }

    /**
     * The ENV defaults are 14 for the period and 1 for the second parameter.
     */
    public void setEnvPeriodsCount(int count) {
        editor.putInt("env_periods_count", count);
        editor.apply();
    }

    public int getEnvPeriodsCount() {
        return prefs.getInt("env_periods_count", 14);
    }

    public void setEnvPeriodsCount1(int count) {
        editor.putInt("env_periods_count_1", count);
        editor.apply();
    }

    public int getEnvPeriodsCount1() {
        return prefs.getInt("env_periods_count_1", 1);
    }

    /**
     * The WR, VR and CCI periods default to 14, 26 and 14.
     */
    public void setWrPeriodsCount(int count) {
        editor.putInt("wr_periods_count", count);
        editor.apply();
    }

    public int getWrPeriodsCount() {
        return prefs.getInt("wr_periods_count", 14);
    }

    public void setVrPeriodsCount(int count) {
        editor.putInt("vr_periods_count", count);
        editor.apply();
    }

    public int getVrPeriodsCount() {
        return prefs.getInt("vr_periods_count", 26);
    }

    public void setCciPeriodsCount(int count) {
        editor.putInt("cci_periods_count", count);
        editor.apply();
    }

    public int getCciPeriodsCount() {
        return prefs.getInt("cci_periods_count", 14);
    }

    /**
     * The three BIAS setters write keys whose getters further down default to 6, 12 and 24.
     */
    public void setBiasPeriodsCount1(int count) {
        editor.putInt("bias_periods_count_1", count);
        editor.apply();
    }

    public void setBiasPeriodsCount2(int count) {
        editor.putInt("bias_periods_count_2", count);
        editor.apply();
    }

    public void setBiasPeriodsCount3(int count) {
        editor.putInt("bias_periods_count_3", count);
        editor.apply();
    }

    /**
     * The four BBI setters write periods whose getters default to 3, 6, 12 and 24.
     */
    public void setBbiPeriodsCount1(int count) {
        editor.putInt("bbi_periods_count_1", count);
        editor.apply();
    }
    public void setBbiPeriodsCount2(int count) {
        editor.putInt("bbi_periods_count_2", count);
        editor.apply();
    }
    public void setBbiPeriodsCount3(int count) {
        editor.putInt("bbi_periods_count_3", count);
        editor.apply();
    }

    public void setBbiPeriodsCount4(int count) {
        editor.putInt("bbi_periods_count_4", count);
        editor.apply();
    }

    public int getBbiPeriodsCount1() {
        return prefs.getInt("bbi_periods_count_1", 3);
    }

    public int getBbiPeriodsCount2() {
        return prefs.getInt("bbi_periods_count_2", 6);
    }

    public int getBbiPeriodsCount3() {
        return prefs.getInt("bbi_periods_count_3", 12);
    }

    public int getBbiPeriodsCount4() {
        return prefs.getInt("bbi_periods_count_4", 24);
    }

    public int getBiasPeriodsCount1() {
        return prefs.getInt("bias_periods_count_1", 6);
    }

    public int getBiasPeriodsCount2() {
        return prefs.getInt("bias_periods_count_2", 12);
    }

    public int getBiasPeriodsCount3() {
        return prefs.getInt("bias_periods_count_3", 24);
    }

    /**
     * SAR values are stored as plain ints, with defaults of period 4, step 2 and move value 20.
     */
    public void setSarPeriodsCount(int sarPeriodsCount) {
        editor.putInt("sar_periods_count", sarPeriodsCount);
        editor.apply();
    }

    public void setSarStep(int step) {
        editor.putInt("sar_step", step);
        editor.apply();
    }

    public void setSarMoveValue(int moveValue) {
        editor.putInt("sar_move_value", moveValue);
        editor.apply();
    }

    public int getSarPeriodsCount() {
        return prefs.getInt("sar_periods_count", 4);
    }

    public int getSarStep() {
        return prefs.getInt("sar_step", 2);
    }

    public int getSarMoveValue() {
        return prefs.getInt("sar_move_value", 20);
    }
    //当前屏指标支持数量

    public void setSupportIndicator(int num) {
        editor.putInt("support_indicator", num);
        editor.apply();
    }

    /**
     * Returns 0 until setSupportIndicator has stored a count.
     */
    public int getSupportIndicator() {
        return prefs.getInt("support_indicator", 0);
    }

    /**
     * Joins the set into one comma-separated string, with a comma before every element except the
     * first. A set of 0.382 and 0.5 is stored as either 0.382,0.5 or 0.5,0.382, since HashSet
     * order is not defined. An empty set stores an empty string, which getSelectRates reads back
     * as an empty set rather than the defaults.
     */
    public void setSelectRates(HashSet<Float> rates, String symbol) {

        StringBuilder builder = new StringBuilder();
        int i = 0;
        for (Float f : rates) {
            // i counts the elements written so far and is used only to skip the leading comma.
            if (i != 0)
                builder.append(",");
            builder.append(f);
            i++;
        }

        editor.putString("select_rate_" + symbol, builder.toString());
        // Written with commit, so the value is on disk when the method returns, unlike the
        // apply-based setters.
        editor.commit();
    }

    public HashSet<Float> getSelectRates(String symbol) {
        // The five default rates apply only when the key was never written. Once any set has been
        // saved, even an empty one, the stored value wins.
        String s = prefs.getString("select_rate_" + symbol, "0.191,0.236,0.382,0.5,0.618");
        HashSet<Float> rateSet = new HashSet<>();
        if (TextUtils.isEmpty(s)) {
            return rateSet;
        }
        // split drops trailing empty parts, so a value ending in a comma adds no extra entry; an
        // empty part in the middle is still passed to parseNumber.
        String[] split = s.split(",");

        for (int i = 0; i < split.length; i++) {
            // Each part goes through CommonUtils.parseNumber and is narrowed to float. Equal
            // values collapse into one entry because the result is a set.
            rateSet.add((float) CommonUtils.parseNumber(split[i]));
        }
        return rateSet;
    }


    /**
     * 判断是否有光感传感器(最简单的判断方法)
     * 模拟器一般都没有这个器件
     * 模拟器: 1; 非模拟器:0
     */
    private int detectLightSensor() {
        //获取传感器管理
        SensorManager sensorMgr;
        try {
            sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            //获取光传感器
            List<Sensor> sensors = sensorMgr.getSensorList(Sensor.TYPE_LIGHT);

            // A null or empty sensor list returns 1. An exception from the lookup is logged and
            // falls through to 0, the same result as a device that has a light sensor.
            if (sensors == null || sensors.size() < 1) {
                return 1;
            }
        } catch (Exception e) {
            LogUtil.debug("Emulator:" + e.getMessage());
        }
        return 0;
    }

    public boolean hasLightSensor() {
        // -1 means not yet probed. The first call runs detectLightSensor and stores its 0 or 1,
        // and later calls read the cached value without probing again, even when the answer came
        // from the exception path.
        int light = prefs.getInt("HAS_LIGHT_SENSOR", -1);
        if (light == -1) {
            light = detectLightSensor();
            editor.putInt("HAS_LIGHT_SENSOR", light);
            commitChanges();
        }

        return light == 0;
    }

    private String readCpuInfo() {

        StringBuilder stringBuilder = new StringBuilder();

        Process process = null;
        try {
            // Runs cat on /proc/cpuinfo as a child process and decodes its output as UTF-8. Each
            // line is appended without a separator, so the result is one long string.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            process = cmd.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            LogUtil.debug("Emulator:" + e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return stringBuilder.toString();
    }

    public boolean isIntelOrAmdCpu() {
        // An empty string means not cached. If reading yields nothing, the empty result is stored
        // and the file is read again on the next call.
        String cpuInfo = prefs.getString("CPU_INFORMATION", "");

        if (TextUtils.isEmpty(cpuInfo)) {
            cpuInfo = readCpuInfo();
            editor.putString("CPU_INFORMATION", cpuInfo);
            commitChanges();
        }

        // Checks only the lowercase substrings intel and amd against the concatenated cpuinfo
        // text.
        return cpuInfo.contains("intel") || cpuInfo.contains("amd");
    }

    /**
     * 检测是否有X86系统文件
     *
     * @return 模拟器:0; 非模拟器:1
     */
    private int detectX86Files() {
        // Each name is passed to File as given and counts if it exists. The first match returns 0,
        // and 1 means none of the files were found.
        String[] knownFiles = {"ueventd.android_x86.rc", "x86.prop", "ueventd.ttVM_x86.rc",
                "init.ttVM_x86.rc", "fstab.ttVM_x86", "fstab.vbox86", "init.vbox86.rc", "ueventd.vbox86.rc"};
        for (String knownFile : knownFiles) {
            File file = new File(knownFile);
            if (file.exists()) return 0;
        }
        return 1;
    }

    public boolean isX86System() {
        // Uses -1 as the not-yet-probed marker, as hasLightSensor does, and caches the result of
        // detectX86Files; true means a listed file was found.
        int hasX86Files = prefs.getInt("IS_X86_SYSTEM", -1);
        if (hasX86Files == -1) {
            hasX86Files = detectX86Files();
            editor.putInt("IS_X86_SYSTEM", hasX86Files);
            commitChanges();
        }

        return hasX86Files == 0;
    }

    public String getAndroidId(Context context) {
        // Looks the id up in system settings only while the stored copy is empty, then saves it.
        // The context argument is used only for that lookup, not the Context held by the instance.
        String androidId = prefs.getString("ANDROID_ID", "");
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            editor.putString("ANDROID_ID", androidId);
            commitChanges();
        }

        // May return null or an empty string if the system lookup gave no id.
        return androidId;
    }

    public void setNotIgnoreZeroQuotes(List<Integer> list) {
        // A null list is ignored and the previous value stays in place; otherwise the whole list
        // replaces it as JSON.
        if (list == null) return;
        editor.putString("NOT_IGNORE_ZERO_QUOTE", GsonHolder.getGson().toJson(list));
        commitChanges();
    }

    public List<Integer> getNotIgnoreZeroQuotes() {
        List<Integer> list = new ArrayList<>();
        // A missing key and unparseable JSON both give the list 305, 306: the first through the
        // default string, the second through the catch block.
        String s = prefs.getString("NOT_IGNORE_ZERO_QUOTE", "[305,306]");
        try {
            list = GsonHolder.getGson().fromJson(s, new TypeToken<List<Integer>>() {
            }.getType());
        } catch (Exception e) {
            list.clear();
            list.add(305);
            list.add(306);
        }

        return list;
    }

    // 动态域名页（DynamicUrlActivity）保存的各个服务地址
    public void setAdvHost(String value) { editor.putString("ADV_HOST", value); commitChanges(); }
    public void setAjinHost(String value) { editor.putString("AJIN_HOST", value); commitChanges(); }
    public void setApiHost(String value) { editor.putString("API_HOST", value); commitChanges(); }
    public void setApigwHost(String value) { editor.putString("APIGW_HOST", value); commitChanges(); }
    public void setAwsGatewayHost(String value) { editor.putString("AWS_GATEWAY_HOST", value); commitChanges(); }
    public void setBankListUrl(String value) { editor.putString("BANK_LIST_URL", value); commitChanges(); }
    public void setBocHost(String value) { editor.putString("BOC_HOST", value); commitChanges(); }
    public void setCmsgHost(String value) { editor.putString("CMSG_HOST", value); commitChanges(); }
    public void setCollectHost(String value) { editor.putString("COLLECT_HOST", value); commitChanges(); }
    public void setCourseInfoUrl(String value) { editor.putString("COURSE_INFO_URL", value); commitChanges(); }
    public void setDcHost(String value) { editor.putString("DC_HOST", value); commitChanges(); }
    /**
     * setDebugMode is the only boolean in this block; every other line stores one string under its
     * own upper-case key.
     */
    public void setDebugMode(boolean debug) { editor.putBoolean("DEBUG_MODE", debug); commitChanges(); }
    public void setFuturesArbitrageUrl(String value) { editor.putString("FUTURES_ARBITRAGE_URL", value); commitChanges(); }
    public void setFuturesJsonUrl(String value) { editor.putString("FUTURES_JSON_URL", value); commitChanges(); }
    public void setGhtradeHost(String value) { editor.putString("GHTRADE_HOST", value); commitChanges(); }
    public void setGxgoldSocketAddress(String value) { editor.putString("GXGOLD_SOCKET_ADDRESS", value); commitChanges(); }
    public void setGxgoldSocketHost(String value) { editor.putString("GXGOLD_SOCKET_HOST", value); commitChanges(); }
    public void setIjyHost(String value) { editor.putString("IJY_HOST", value); commitChanges(); }
    public void setJinHost(String value) { editor.putString("JIN_HOST", value); commitChanges(); }
    public void setKHost(String value) { editor.putString("K_HOST", value); commitChanges(); }
    public void setLegacyServerHost(String value) { editor.putString("LEGACY_SERVER_HOST", value); commitChanges(); }
    public void setLiveRoomHost(String value) { editor.putString("LIVE_ROOM_HOST", value); commitChanges(); }
    public void setMainApiHost(String value) { editor.putString("MAIN_API_HOST", value); commitChanges(); }
    public void setOpenAccountUrl(String value) { editor.putString("OPEN_ACCOUNT_URL", value); commitChanges(); }
    public void setPaymentApiHost(String value) { editor.putString("PAYMENT_API_HOST", value); commitChanges(); }
    public void setQuoteApiHost(String value) { editor.putString("QUOTE_API_HOST", value); commitChanges(); }
    public void setQuoteSocketAddress(String value) { editor.putString("QUOTE_SOCKET_ADDRESS", value); commitChanges(); }
    public void setSearchHost(String value) { editor.putString("SEARCH_HOST", value); commitChanges(); }
    public void setSecondSocketAddress(String value) { editor.putString("SECOND_SOCKET_ADDRESS", value); commitChanges(); }
    public void setStockApiHost(String value) { editor.putString("STOCK_API_HOST", value); commitChanges(); }
    public void setStockBaseServerUrl(String value) { editor.putString("STOCK_BASE_SERVER_URL", value); commitChanges(); }
    public void setTradeApiHost(String value) { editor.putString("TRADE_API_HOST", value); commitChanges(); }
    public void setTradeBackupHost(String value) { editor.putString("TRADE_BACKUP_HOST", value); commitChanges(); }
    public void setTradeHost(String value) { editor.putString("TRADE_HOST", value); commitChanges(); }
    public void setTtradeHost(String value) { editor.putString("TTRADE_HOST", value); commitChanges(); }
    public void setUserDataCollectionUrl(String value) { editor.putString("USER_DATA_COLLECTION_URL", value); commitChanges(); }
    public void setVideoUrl(String value) { editor.putString("VIDEO_URL", value); commitChanges(); }
    public void setXjySocketAddress(String value) { editor.putString("XJY_SOCKET_ADDRESS", value); commitChanges(); }
    public void setZdqhHost(String value) { editor.putString("ZDQH_HOST", value); commitChanges(); }

    /**
     * From API 9, apply updates memory at once and writes to disk in the background, while commit
     * on older levels blocks until the write finishes.
     */
    public void commitChanges() {
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public String getOutNetIp() {
        return prefs.getString("out_net_ip", "");
    }

    /**
     * The registration string is kept under jpush_regist and reads back as empty until it is set.
     */
    public void setJpushRegist(String regist) {
        editor.putString("jpush_regist", regist);
        commitChanges();
    }

    public String getJpushRegist() {
        return prefs.getString("jpush_regist", "");
    }

    /**
     * Read from the CommonCache config JSON, not from this store.
     */
    public String getRealTimeInfoDocRemind() {
        return CommonCache.getConfModule().realTimeInfoDocRemind;
    }

    /**
     * A read-modify-write of the whole map. The stored JSON is parsed, this symbol's entry is set
     * to the current time in milliseconds (replacing any earlier close), and the full map is
     * written back.
     */
    public void addQuoteAdClosed(String symbol) {
        long currentTime = System.currentTimeMillis();
        HashMap<String, Long> quoteAdClosedMap = getQuoteAdClosedMap();
        quoteAdClosedMap.put(symbol, currentTime);
        editor.putString("quote_ad_closed_map", GsonHolder.getGson().toJson(quoteAdClosedMap));
        commitChanges();
    }

    public HashMap<String, Long> getQuoteAdClosedMap() {
        // An empty key and JSON that fails to parse both yield a new empty map instead of an
        // exception.
        String quoteAdClosedMapJson = prefs.getString("quote_ad_closed_map", "");
        if (TextUtils.isEmpty(quoteAdClosedMapJson)) return new HashMap<>();

        try {
            return GsonHolder.getGson().fromJson(quoteAdClosedMapJson, new TypeToken<HashMap<String, Long>>() {
            }.getType());
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * 获取宝安全码上一次的时间
     */
    public long getLastBaoSafeCodeTime() {
        // Both safe-code values default to 0 when they have never been saved.
        return prefs.getLong("lastBaoSafeCodeTime", 0);
    }

    /**
     * 设置宝安全码上一次的时间
     */
    public void setLastBaoSafeCodeTime(long lastBaoSafeCodeTime) {
        editor.putLong("lastBaoSafeCodeTime", lastBaoSafeCodeTime);
        commitChanges();
    }

    /**
     * 获取宝安全码上一次剩余的时间
     */
    public int getLastSafeBaoCodeRestTime() {
        return prefs.getInt("lastSafeBaoCodeRestTime", 0);
    }

    /**
     * 设置宝安全码上一次剩余的时间
     */
    public void setLastSafeBaoCodeRestTime(int lastSafeBaoCodeRestTime) {
        editor.putInt("lastSafeBaoCodeRestTime", lastSafeBaoCodeRestTime);
        commitChanges();
    }

    /**
     * The remaining URL setters each write one key and flush with commitChanges, like those near
     * the top of the class.
     */
    public void setCtpConfigUrl(String ctpUrl) {
        editor.putString("CTP_CONFIG_URL", ctpUrl);
        commitChanges();
    }


    /*
     * 课程中心server
     * */
    public void setCourseServerUrl(String courseServerUrl) {
        editor.putString("COURSE_SERVER_URL", courseServerUrl);
        commitChanges();
    }

    public void setArbitrageServerUrl(String arbitrageServerUrl) {
        editor.putString("ARBITRAGE_SERVER_URL", arbitrageServerUrl);
        commitChanges();
    }

    public void setVideoServerUrl(String videoServerUrl) {
        editor.putString("VIDEO_SERVER_URL", videoServerUrl);
        commitChanges();
    }

    /*
     * 个人中心获取勋章的server地址
     * */
    public void setMedalServerUrl(String medalServerUrl) {
        editor.putString("MEDAL_SERVER_URL", medalServerUrl);
        commitChanges();
    }

    @Deprecated
    public String getAppVersion() {
        return prefs.getString("app_version", "");
    }

    @Deprecated
    public void setAppVersion(String appVersion) {
        // Still writes app_version, and the key reads back as an empty string until it is set.
        editor.putString("app_version", appVersion);
        commitChanges();
    }

    /*********************************************交易双均线指标参数start***************************************************/
    public int getDmaSValue() {
        // The DMA defaults are short 10, long 50 and M 10; like the other indicator values, they
        // are written with apply.
        return prefs.getInt("dma_s_value", 10);
    }

    public void setDmaSValue(int dmaSValue) {
        editor.putInt("dma_s_value", dmaSValue);
        editor.apply();
    }

    public int getDmaLValue() {
        return prefs.getInt("dma_l_value", 50);
    }

    public void setDmaLValue(int dmaLValue) {
        editor.putInt("dma_l_value", dmaLValue);
        editor.apply();
    }

    public int getDmaMValue() {
        return prefs.getInt("dma_m_value", 10);
    }

    public void setDmaMValue(int dmaMValue) {
        editor.putInt("dma_m_value", dmaMValue);
        editor.apply();
    }
    /*********************************************交易双均线指标参数end***************************************************/

    /*********************************************交易三重指数平滑法指标参数start***************************************************/
    public int getTrixNValue() {
        // The TRIX defaults are N 12 and M 20.
        return prefs.getInt("trix_n_value", 12);
    }

    public void setTrixNValue(int trixNValue) {
        editor.putInt("trix_n_value", trixNValue);
        editor.apply();
    }

    public int getTrixMValue() {
        return prefs.getInt("trix_m_value", 20);
    }

    public void setTrixMValue(int trixMValue) {
        editor.putInt("trix_m_value", trixMValue);
        editor.apply();
    }
    /*********************************************交易三重指数平滑法指标参数end***************************************************/

    /*********************************************交易心理线指数平滑法指标参数start***************************************************/
    public int getPsyNValue() {
        // The PSY defaults are N 12 and M 6.
        return prefs.getInt("psy_n_value", 12);
    }

    public void setPsyNValue(int psyNValue) {
        editor.putInt("psy_n_value", psyNValue);
        editor.apply();
    }

    public int getPsyMValue() {
        return prefs.getInt("psy_m_value", 6);
    }

    public void setPsyMValue(int psyMValue) {
        editor.putInt("psy_m_value", psyMValue);
        editor.apply();
    }
    /*********************************************交易心理线指数平滑法指标参数end***************************************************/

    /*********************************************交易动量指标MTM指标参数start***************************************************/
    public int getMtmNValue() {
        // The MTM defaults match PSY: N 12 and M 6.
        return prefs.getInt("mtm_n_value", 12);
    }

    public void setMtmNValue(int mtmNValue) {
        editor.putInt("mtm_n_value", mtmNValue);
        editor.apply();
    }

    public int getMtmMValue() {
        return prefs.getInt("mtm_m_value", 6);
    }

    public void setMtmMValue(int mtmMValue) {
        editor.putInt("mtm_m_value", mtmMValue);
        editor.apply();
    }
    /*********************************************交易动量指标MTM指标参数end***************************************************/

}
