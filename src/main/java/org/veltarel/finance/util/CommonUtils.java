/*
 * Static helpers with no state of their own. They cover number parsing and formatting, where
 * parseNumber feeds formatNumber and formatNumber feeds formatDecimal. They also cover date and
 * relative-time text, Intent and JSON extraction, screen units and the keyboard, and resolving a
 * link to a class. Request headers are delegated to RequestHeaders, and a few checks are driven by
 * settings. Shared state is only touched through GloableData, SettingData, NetHelper and
 * CommonCache, and no call order between the methods is required.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.ellalix.toast.LinkUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.UrlCodec;
import org.json.JSONArray;
import org.json.JSONException;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.network.NetHelper;
import org.veltarel.finance.view.dialog.PraiseDialog;

public class CommonUtils {

    public static void showToast(Context ctx, String text) {
        ToastUtils.show(ctx, text);
    }

    /**
     * A new SimpleDateFormat is built on each call because that class is not thread-safe.
     * formatTimeMillis and formatRelativeTime follow the same rule.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Removes every tag except those whose text starts with "tr" right after "<". For example,
     * "<td>a</td><tr>" becomes "a<tr>", while "</tr>" is still removed because "/" follows "<".
     */
    public static String stripHtmlTags(String str) {
        return str.replaceAll("<(?!tr)[^>]+>", "");
    }

    public static String formatTimeMillis(long timeMillis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(timeMillis));
    }

    public static String formatStringOrDefault(String pattern, String ct) {
        // ct is parsed with SafeNumber.parseLongSafe and the number is treated as epoch
        // milliseconds.
        long ctn = SafeNumber.parseLongSafe(ct);
        return formatTimeMillis(ctn, pattern);
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        // Scales by densityDpi/160, so 10dp at 480 dpi gives 30px. The cast drops any fraction.
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public static void removeDuplicates(List list) {
        if (null == list || list.size() <= 0) {
            return;
        }
        // The HashSet keeps one of each equal element, using equals and hashCode. The list is
        // refilled in place in the set's iteration order, not the original order, so the list must
        // be mutable.
        HashSet hashSet = new HashSet(list);
        list.clear();
        list.addAll(hashSet);
    }

    public static ArrayList<String> toStringList(JSONArray array) {
        // A null or empty array gives null, not an empty list. If any index throws JSONException,
        // the whole result also becomes null.
        if (null == array || array.length() <= 0) {
            return null;
        }

        ArrayList<String> arrayList = new ArrayList<>(array.length());
        for (int i = 0, length = array.length(); i < length; i++) {
            try {
                arrayList.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
                arrayList = null;
                break;
            }

        }
        return arrayList;
    }

    public static Map<String, String> getRequestParams(Context context, org.veltarel.net.RequestParams request) {
        return RequestHeaders.getInstance(context.getApplicationContext()).buildRequestHeaders(request);
    }

    public static Map<String, String> getCommonParams(Context context) {
        return RequestHeaders.getInstance(context.getApplicationContext()).buildTcpHeaders();
    }

    public static String formatNumber(String sourceNumber, int level, boolean flag) {
        if (null == sourceNumber) {
            return formatDecimal(0, level, flag);
        }
        // "--" is passed through unchanged, and null formats as zero ("0.00" at level 2). Other
        // text goes through parseNumber, so "+12.5%" at level 1 gives "12.5".
        if ("--".equals(sourceNumber)) {
            return sourceNumber;
        }
        return formatDecimal(parseNumber(sourceNumber), level, flag);
    }

    public static String formatNumber(String sourceNumber, int level) {
        return formatNumber(sourceNumber, level, false);
    }

    /**
     * @param sourceNumber 输入数字
     * @param level        保留小数位数
     * @param flag         是否使用千分位
     * @return
     */
    public static String formatDecimal(double sourceNumber, int level, boolean flag) {

        StringBuffer sbBuffer = new StringBuffer();
        // Builds the fraction pattern: level 2 gives ".00". Level 0 or below adds nothing, so the
        // output has no decimal point.
        for (int i = 0; i < level; i++) {
            if (i == 0) {
                sbBuffer.append(".");
            }
            sbBuffer.append("0");
        }

        DecimalFormat df;
        // DecimalFormat uses the last grouping interval, so this groups by threes: 1234567.891 at
        // level 2 gives "1,234,567.89". Rounding is DecimalFormat's default HALF_EVEN.
        if (flag) {
            df = new java.text.DecimalFormat(
                    "###" + ",###" + ",###" + ",##0" + sbBuffer.toString());
        } else {
            df = new java.text.DecimalFormat("##0" + sbBuffer.toString());
        }

        return df.format(sourceNumber);
    }

    /**
     * 保留几位小数
     *
     * @param sourceNumber 数字
     * @param level        需要保留几位小数
     * @return String
     */
    public static String formatDecimal(double sourceNumber, int level) {
        return formatDecimal(sourceNumber, level, true);
    }

    public static String trimTrailingZeros(String s) {
        //去除格式化时多余的0
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static double parseNumber(String p) {
        double pp = 0;
        if ("--".equals(p) || TextUtils.isEmpty(p)) {
            return pp;
        }
        try {
            // Spaces, "+" and "%" are stripped first, so " +3.5% " yields 3.5. Null, empty, "--"
            // and unparseable text all give 0.
            p = p.replace(" ", "").replace("+", "").replace("%", "");
            pp = Double.parseDouble(p);
        } catch (Exception e) {
            pp = 0;
        }
        return pp;
    }

    public static long parseLong(String p) {
        long pp = 0;
        try {
            // Uses the same stripping as parseNumber. A null string or a decimal such as "3.5"
            // throws inside the try and yields 0.
            pp = Long.parseLong(p.replace(" ", "").replace("+", "")
                    .replace("%", ""));
        } catch (Exception e) {
            pp = 0;
        }
        return pp;
    }

    public static String getExtraOrDefault(Intent intent, String key,
                                           String defaultValue) {
        // defaultValue is returned when the intent is null, the key is absent, reading the extra
        // throws, or the value is null or empty.
        if (intent == null || !intent.hasExtra(key)) {
            return defaultValue;
        }
        String s = "";
        try {
            s = intent.getStringExtra(key);
        } catch (Exception e) {
            s = "";
        }
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        return s;
    }

    /**
     * 隐藏输入法
     *
     * @param act
     */
    public static void hideKeyboard(Activity act) {
        if (act == null)
            return;
        InputMethodManager imm = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view's window token tells InputMethodManager which window's keyboard to
        // hide, and with nothing focused the call is skipped. HIDE_NOT_ALWAYS only hides a
        // keyboard the user did not explicitly open.
        if (act.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(act.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static String formatRelativeTime(long time) {
        String formatResult = "";
        Calendar currentCalendar = Calendar.getInstance();
        // The year must be read before setTimeInMillis reuses this calendar for time.
        int currentYear = currentCalendar.get(Calendar.YEAR);
        currentCalendar.setTimeInMillis(time);
        Date date = currentCalendar.getTime();
        if (currentYear == currentCalendar.get(Calendar.YEAR)) { // 同一年
            Calendar calendar = Calendar.getInstance();
            // This is the time elapsed since local midnight, to whole seconds.
            long todayMillis = (calendar.get(Calendar.HOUR_OF_DAY) * 3600
                    + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)) * 1000;
            long diff = calendar.getTimeInMillis() - time;
            // Worked example at 10:00, where todayMillis is 10h. A time of 08:00 today has diff 2h
            // and shows "08:00". A time of 20:00 yesterday has diff 14h, which is under 34h, so it
            // shows "昨天". Anything under 58h shows "前天", and older times show "MM-dd". A future
            // time this year has a negative diff and shows "HH:mm".
            if (diff < todayMillis) {
                formatResult = new SimpleDateFormat("HH:mm").format(date);
            } else if (diff < todayMillis + 24 * 60 * 60 * 1000) {
                formatResult = "昨天";
            } else if (diff < (todayMillis + 24 * 60 * 60 * 1000 * 2)) {
                formatResult = "前天";
            } else {
                formatResult = new SimpleDateFormat("MM-dd").format(date);
            }
        } else {
            formatResult = new SimpleDateFormat("yyyy-MM-dd").format(date);
        }
        return formatResult;
    }

    public static boolean isServiceRunning(Context context, String className) {
        if (null == context) {
            return false;
        }

        boolean isRunning = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Looks for an exact class-name match among at most 200 running services. Any
            // exception is printed and the result stays false.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(200);
            if (null == services) {
                return false;
            }

            for (int i = 0, size = services.size(); i < size; i++) {
                if (services.get(i).service.getClassName().equals(className)) {
                    isRunning = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRunning;
    }

    public static boolean isBlank(String string) {
        // Returns true for null, empty or whitespace-only text.
        return (string == null || string.trim().length() <= 0);
    }

    /**
     * 动态类加载
     *
     * @param adLink
     * @param params
     * @return
     * @throws Exception
     */
    public static Class loadClassWithParams(String adLink,
                                            HashMap<String, String> params) throws Exception {
        // The text before the first "?" is converted by LinkUtils.toClassName. Only when a query
        // follows is that name replaced through GloableData.stringCache, if it is a key there. The
        // query is split on "&" and "=", each half goes through UrlCodec.decode with UTF-8, and
        // each pair goes into the caller's params map, overwriting any earlier equal key.
        // Class.forName throws if the name is not loadable.
        String[] parts = adLink.split("[?]");
        parts[0] = LinkUtils.toClassName(parts[0]);
        Class cla;
        String key;
        if (parts.length > 1) {
            key = parts[0];
            if (GloableData.stringCache.containsKey(key)) {
                parts[0] = GloableData.stringCache.get(key);
            }
            cla = Class.forName(parts[0]);
            String params2[] = TextUtils.split(parts[1], "&");
            for (String p : params2) {
                String pp[] = TextUtils.split(p, "=");
                params.put(UrlCodec.decode(pp[0], "UTF-8"),
                        UrlCodec.decode(pp[1], "UTF-8"));
            }
        } else {
            cla = Class.forName(parts[0]);
        }
        return cla;
    }

    public static String getDefaultMessage() {
        return getMessageOrDefault("");
    }

    /**
     * Null or empty msg falls back to the fixed failure text, which getDefaultMessage always
     * returns.
     */
    public static String getMessageOrDefault(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return "请求失败";
    }

    public static boolean canShowAd(Context context) {
        // Ads are allowed unless WiFi-only refresh is on and WiFi is not connected. A null context
        // also allows them.
        boolean canShow = true;
        if (context == null) {
            return canShow;
        }
        if (SettingData.getInstance(context).isOnlyWifiRefresh()) { // 判断是否是仅WiFi刷新
            if (NetHelper.getInstance(context)
                    .isWifiConnected()) {// 判断是否有WiFi
                canShow = true;
            } else {
                canShow = false;
            }
        } else {
            canShow = true;
        }
        return canShow;
    }

    public static void showPraiseDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The praise flag is set before the dialog opens, so later calls skip it while
        // CommonCache.isPraise() stays true. The stored praise time is copied from the server
        // value, and a "haoping_show" event goes to MobclickAgent.
        if (!CommonCache.isPraise()) {
            CommonCache.setPraise(true);
            CommonCache.setPraiseTime(CommonCache.getServerPraiseTime());

            MobclickAgent.onEvent(activity.getApplicationContext(), "haoping_show");
            new PraiseDialog(activity).showDialog();
        }
    }

    public static boolean isSpecialChannel(String channelId) {
        // Matches exactly one of five fixed channel ids; null matches none.
        return TextUtils.equals(channelId, "6")
                || TextUtils.equals(channelId, "144")
                || TextUtils.equals(channelId, "5")
                || TextUtils.equals(channelId, "294")
                || TextUtils.equals(channelId, "295");
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Reads the platform "status_bar_height" dimension and returns 0 when the resource is not
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
