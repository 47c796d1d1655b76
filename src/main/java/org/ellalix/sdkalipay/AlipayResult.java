/*
 * Parses a payment result text into resultStatus, memo, result and the return_url held inside
 * result. parse must run before these fields are read, and a field stays null when its part is
 * missing.
 */
package org.ellalix.sdkalipay;

import android.text.TextUtils;

import org.ellalix.toast.UrlCodec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result text of an Alipay payment: "resultStatus={9000};memo={...};result={...}". The "result" part may
 * carry the merchant's return_url="...".
 */
public class AlipayResult {

    /**
     * The lazy value ends at the first '}' that is followed by ';' or by the end of the text, so a
     * '}' inside a value is kept unless ';' comes right after it.
     */
    private static final Pattern PAIR = Pattern.compile("(\\w+)=\\{(.*?)\\}(?:;|$)");
    private static final Pattern RETURN_URL = Pattern.compile("return_url=\"([^\"]*)\"");

    private final String raw;

    public String resultStatus;
    public String memo;
    public String result;
    public String returnUrl;

    public AlipayResult(String raw) {
        this.raw = raw;
    }

    public void parse() {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        Matcher m = PAIR.matcher(raw);
        // Names other than the three are skipped, and a repeated name keeps its last value.
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("memo".equals(m.group(1))) {
                memo = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            }
        }
        // returnUrl is looked for only inside result; the first quoted return_url value wins.
        if (result != null) {
            Matcher url = RETURN_URL.matcher(result);
            if (url.find()) {
                returnUrl = url.group(1);
            }
        }
    }

    /** The key={value} parts of a result text as a URL query: key=value&... (values URL-encoded). */
    public String toQueryString(String text) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            Matcher m = PAIR.matcher(text);
            while (m.find()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Example: resultStatus={9000};memo={ok} gives resultStatus=9000&memo=ok; only
                // values are encoded, since names match \w+.
                sb.append(m.group(1)).append('=').append(UrlCodec.encode(m.group(2), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
