/*
 * Builds the header maps sent with HTTP and TCP requests from device, app and user data. A single
 * instance, made on the first getInstance call, reads the device identifiers once and stores two
 * base maps, one with snake_case keys for HTTP and one with camelCase keys for TCP. Each build
 * call clones the matching base map and adds per-request values such as user id, location, city
 * and IP address; the HTTP map also gets a timestamp and a sign over several stored fields.
 */
package org.veltarel.finance.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.SignUtils;
import org.veltarel.net.RequestParams;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;
import com.veltarel.common.screen.ScreenMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.config.AppInfo;
import org.ellalix.log.LogUtil;
import org.ellalix.msa.DeviceIdHelper;
import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.ToastUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.XJYCollectInfo;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;

public class RequestHeaders {

    /**
     * Holds the application context, so the singleton keeps no reference to the Activity or other
     * context given to getInstance.
     */
    private Context appContext;
    private String appVersion;
    private String userAgent;

    private String imei;
    private String imeiOne;
    private String imeiTwo;
    private String meid;
    private String deviceMac;
    private String imsi;
    private String iccid;
    private String rom;
    private String device;
    private String channel;
    private String deviceInfo;
    /**
     * JSON of build and hardware traits, built once and reused; encodedDeviceInfo caches its
     * URL-encoded form.
     */
    private JSONObject emulatorInfo;
    private String encodedDeviceInfo;
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile RequestHeaders instance;
    /**
     * Base maps filled once in the constructor and only cloned afterwards, so per-request keys
     * never land in them.
     */
    private LinkedHashMap<String, String> headerParams;
    private LinkedHashMap<String, String> tcpHeaderParams;

    private RequestHeaders() {

    }

    private RequestHeaders(Context context){
        // initDeviceInfo has to run first because both put methods copy its fields; the user agent
        // also fixes the ScreenMetrics height and width as they are at this moment.
        initDeviceInfo(context);
        if(headerParams == null) {
            headerParams = new LinkedHashMap<>();
            putCommonHeaders(headerParams);
        }
        if(tcpHeaderParams == null) {
            tcpHeaderParams = new LinkedHashMap<>();
            putLegacyHeaders(tcpHeaderParams);
        }
    }

    public static RequestHeaders getInstance(Context context){
        // Only the first caller's context is used; later contexts are ignored, so all headers
        // reflect the device state read at that first call.
        if(instance == null){
            synchronized (RequestHeaders.class){
                if(instance == null){
                    instance = new RequestHeaders(context);
                }
            }
        }

        return  instance;
    }

    private void initDeviceInfo(Context context){
        appContext = context.getApplicationContext();
        appVersion = ToastUtils.getVersionName(context);

        imei = DeviceIdHelper.getInstance().getDeviceId();
        imeiOne = StatusBarUtils.getImeiOne(context);
        imeiTwo = StatusBarUtils.getImeiTwo(context);
        meid = StatusBarUtils.getMeid(context);
        deviceMac = StatusBarUtils.getDeviceMac(context);
        imsi = StatusBarUtils.getImsi(context);
        iccid = StatusBarUtils.getIccid(context);

        //设备型号及系统版本
        String brand = android.os.Build.MODEL + "_ANDROID_"+android.os.Build.VERSION.RELEASE;

        //渠道id
        String channelId = CommonCache.getAppChannel();
        if(TextUtils.isEmpty(channelId)){
            channelId = "demoapp";
        }

        // Values are URL-encoded so spaces and other characters fit in a header: model "AB 12"
        // with release "13" becomes "AB 12_ANDROID_13", sent as "AB+12_ANDROID_13". An empty
        // channel has already fallen back to "demoapp".
        try {
            rom = URLEncoder.encode(StatusBarUtils.getRom(), "UTF-8");

            device = URLEncoder.encode(brand, "UTF-8");

            channel = URLEncoder.encode(channelId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //设备信息
        deviceInfo = buildDeviceInfo(context.getApplicationContext());
        //组装UA
        userAgent = "demofin/" + appVersion + "(Anroid;" + Build.VERSION.RELEASE + ";" + ScreenMetrics.screenHeight + "*" + ScreenMetrics.screenWidth + ");UA198";
    }

    private void putCommonHeaders(Map<String, String> params){
        params.put("app_version", appVersion);
        params.put("User-Agent", userAgent);
        params.put("imei", imei);
        params.put("imei_one", imeiOne);
        params.put("imei_two", imeiTwo);
        params.put("meid", meid);
        params.put("device_mac", deviceMac);
        params.put("imsi", imsi);
        params.put("iccid", iccid);
        params.put("rom", rom);
        params.put("device", device);
        params.put("channel", channel );
        params.put("deviceInfo", deviceInfo);
        // From Android O the serial needs READ_PHONE_STATE, so device_serial_num is only added
        // when that is granted; older versions read Build.SERIAL directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(
                    appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                params.put("device_serial_num", Build.getSerial());
            }
        } else {
            params.put("device_serial_num", Build.SERIAL);
        }
        params.put("app_name", "demoapp");
        params.put("platform", "Android");

        params.put("epid", "YOUR_EPID");
        params.put("device_name", Build.DEVICE);
        params.put("device_type", Build.MODEL);
    }

    private void putLegacyHeaders(Map<String, String> params){
        // Carries the same values as the HTTP map under camelCase keys, without imei_one,
        // imei_two, meid, imsi and iccid.
        params.put("appVersion", appVersion);
        params.put("userAgent", userAgent);
        params.put("imei", imei);
        params.put("deviceMac", deviceMac);
        params.put("rom", rom);
        params.put("device", device);
        params.put("channel", channel );
        params.put("deviceInfo", deviceInfo);
        // The permission is not checked here; a failing getSerial is swallowed and deviceSerialNum
        // is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                params.put("deviceSerialNum", Build.getSerial());
            } catch (Exception e) {

            }
        } else {
            params.put("deviceSerialNum", Build.SERIAL);
        }
        params.put("appName", "demoapp");
        params.put("platform", "Android");
        params.put("epid", "YOUR_EPID");
        params.put("deviceName", Build.DEVICE);
        params.put("deviceType", Build.MODEL);
    }

    private String buildDeviceInfo(Context context){
        try {
            // The JSON is filled only while emulatorInfo is null, but the debug logs below run on
            // every call.
            if(emulatorInfo == null) {
                //模拟器检测信息

                emulatorInfo = new JSONObject();

                emulatorInfo.put("FINGERPRINT", Build.FINGERPRINT);
                emulatorInfo.put("BRAND", Build.BRAND);
                emulatorInfo.put("MANUFACTURER", Build.MANUFACTURER);
                emulatorInfo.put("MODEL", Build.MODEL);
                emulatorInfo.put("HARDWARE", Build.HARDWARE);
                emulatorInfo.put("PRODUCT", Build.PRODUCT);
                emulatorInfo.put("DEVICE", Build.DEVICE);

                // Flags are strings: "1" means true for IS_AMD_INTEL and IS_X86_SYSTEM, but
                // HAS_LIGHT_SENSOR uses "2" for true and "1" for false.
                emulatorInfo.put("HAS_LIGHT_SENSOR", Preferences.getInstance(context).hasLightSensor() ? "2" : "1");
                emulatorInfo.put("IS_AMD_INTEL", Preferences.getInstance(context).isIntelOrAmdCpu() ? "1" : "2");
                emulatorInfo.put("IS_X86_SYSTEM", Preferences.getInstance(context).isX86System() ? "1" : "2");
                emulatorInfo.put("ANDROID_ID", Preferences.getInstance(context).getAndroidId(context));
            }

            LogUtil.debug("Emulator:", "hasLightSensor:" + Preferences.getInstance(context).hasLightSensor());
            LogUtil.debug("Emulator:", "is amd or intel cpu:" + Preferences.getInstance(context).isIntelOrAmdCpu());
            LogUtil.debug("Emulator:", "is X86 system:" + Preferences.getInstance(context).isX86System());
            LogUtil.debug("Emulator:", "android id:" + Preferences.getInstance(context).getAndroidId(context));
        } catch (JSONException jsonException) {
            // On a JSON error an empty string is returned and encodedDeviceInfo stays unset.
            LogUtil.warn("Get device info failed：" + jsonException.getMessage());
            return "";
        }

        if (TextUtils.isEmpty(encodedDeviceInfo)) {
            // The one-argument URLEncoder.encode uses the platform default charset.
            encodedDeviceInfo = URLEncoder.encode(emulatorInfo.toString());
        }
        return encodedDeviceInfo;
    }


    public Map<String, String> buildRequestHeaders(RequestParams request) {
        // rtp comes from the request's "rtp" parameter; a null request or a missing parameter
        // gives an empty string.
        String rtp = "";
        if (request != null) {
            String param = request.get("rtp");
            if (param != null) {
                rtp = param;
            }
        }
        return  assembleHeaders(rtp);
    }

    public Map<String, String> buildHeaders(String rtp) {
        return assembleHeaders(TextUtils.isEmpty(rtp) ? "" : rtp);
    }

    private Map<String, String> assembleHeaders(String rtp) {
        // Cloning leaves the base map unchanged and keeps its insertion order, with the keys put
        // below appended after the common ones; the values are strings, so a shallow copy is
        // enough.
        LinkedHashMap<String, String> headers = (LinkedHashMap<String, String>) headerParams.clone();
        // rtp is only sent when non-empty, but it is always part of the sign string, where an
        // empty rtp adds nothing.
        if (!TextUtils.isEmpty(rtp)) {
            headers.put("rtp", rtp);
        }

        String timeStamp = String.valueOf(System.currentTimeMillis());
        headers.put("time", timeStamp);
        String uid = UserData.getInstance(appContext).getUser().uid;
        headers.put("uid", uid);


        // 计算sign签名
        String signString = userAgent + rtp + timeStamp + "YOUR_SIGN_SALT" + appVersion + uid + imei + rom + device;
        // The sign input joins user agent, rtp, time, a fixed salt, app version, uid, imei, rom
        // and device in that order with no separators, so reordering them changes the sign; a null
        // field enters the string as "null".
        headers.put("sign", SignUtils.sign(signString));

        headers.put("location", AppInfo.appId);
        headers.put("registrationId", Preferences.getInstance(appContext).getJpushRegist());

        try {
            headers.put("city", URLEncoder.encode(AppInfo.channel, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        headers.put("ip_address",StatusBarUtils.getIpAddress(appContext));

        // The full map, uid and sign included, goes to the info log on every call.
        LogUtil.info("TestHeader", "------" + headers.toString());
        return headers;
    }

    /**
     * Tcp数据使用
     */
    public Map<String, String> buildTcpHeaders() {
        // TCP variant: it has no time, sign or rtp, and reads the channel through
        // AppInfo.channel.
        LinkedHashMap<String, String> headers = (LinkedHashMap<String, String>) tcpHeaderParams.clone();
        String uid = UserData.getInstance(appContext).getUser().uid;
        headers.put("uid", uid);

        headers.put("location", AppInfo.appId);

        try {
            headers.put("city", URLEncoder.encode(AppInfo.channel, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        headers.put("ipAddress",StatusBarUtils.getIpAddress(appContext));

        // expand carries XJYCollectInfo as JSON, with publicIp taken from the address saved in
        // Preferences.
        XJYCollectInfo collectInfo = new XJYCollectInfo();
        collectInfo.publicIp = Preferences.getInstance(appContext).getOutNetIp();
        String json = GsonHolder.getGson().toJson(collectInfo);
        headers.put("expand", json);

        LogUtil.info("TestTCPHeader", "------" + headers.toString());
        return headers;
    }
}
