/*
 * Posts one image file with form parameters to the image editor endpoint and turns the JSON reply
 * into an Android Message. parseResult does the post through NetHelper and hands the response body
 * to parseRaw. Both fallback hooks return null. Of the codes passed to the superclass, parseRaw
 * uses 4002 and 4003 as Message.what.
 */
package org.veltarel.finance.avatar;

import android.content.Context;
import android.os.Message;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONObject;
import org.veltarel.finance.network.NetHelper;
import org.veltarel.finance.util.ApiRequestTask;

import org.veltarel.net.RequestParams;

public class ImageUploadTask extends ApiRequestTask {

    private File file = null;
    Hashtable<String, String> params;

    public ImageUploadTask(Context context, File file, Hashtable<String, String> params) {
        super(context, 4001, 4002, 4003);
        this.file = file;
        this.params = params;
    }

    @Override
    protected Message parseResult(RequestParams request) throws Exception {
        String responseStr = NetHelper.getInstance(context).postFile("http://img.finance-app.example/img/editor", params, file);
        return parseRaw(responseStr);
    }

    @Override
    protected Message parseRaw(String respStr) throws Exception {
        JSONObject respJson = new JSONObject(respStr);
        // getInt throws when status is absent or not a number. Only 1000 counts as success, and
        // its message carries the url string. Any other status is stored in statusCode, and the
        // desc text becomes msg.obj, or an empty string when desc is missing.
        int status = respJson.getInt("status");
        if (status != 1000) {
            statusCode = status;
            Message msg = Message.obtain();
            msg.what = 4003;
            msg.obj = respJson.optString("desc");;
            return msg;
        } else {
            Message msg = Message.obtain();
            msg.what = 4002;
            msg.obj = respJson.optString("url");
            return msg;
        }
    }

    @Override
    protected Message fallbackResult(RequestParams request) throws Exception {
        return null;
    }

    @Override
    protected Message secondFallbackResult(RequestParams request) throws Exception {
        return null;
    }
}
