/*
 * Builds HttpURLConnection objects for the app and uses them for a multipart file upload.
 * openConnection passes the URL through LocalServer.rewrite, then connects directly when a Wi-Fi
 * network is connected and otherwise through the system's default HTTP proxy if one is set, and
 * always presets a form-urlencoded Content-Type. postFile appends its parameters as a query
 * string, opens a connection through openConnection, writes a multipart body holding the file and
 * returns the response text. The single instance keeps the application context, which
 * isWifiConnected and the User-Agent header both need.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import com.veltarel.common.screen.ScreenMetrics;
import org.ellalix.toast.ToastUtils;
import org.veltarel.net.LocalServer;

public class NetHelper {

    private static NetHelper instance;
    /**
     * Static and shared by every caller; postFile sends it as the Cookie header only when it is
     * non-null and non-empty.
     */
    private static String cookie;
    private Context context;
    private String tag = "NetManager";
    private String charset = "utf8";

    private int timeout = 5 * 1000;

    /**
     * Stores the application context rather than the one passed in, so an Activity handed in here
     * is not held by the long-lived instance; calls after the first ignore their context argument.
     */
    public static NetHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NetHelper();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }


    /**
     * 提交多媒体文件
     */
    public String postFile(String path, Hashtable<String, String> params, File file) throws Exception {
        // 配置请求路径
        StringBuffer sb = new StringBuffer();
        // Joins the parameters as key=value pairs separated by '&', in the Hashtable's enumeration
        // order rather than insertion order, with keys and values appended as given and not
        // URL-encoded. Example: {a=1, b=2} may give "a=1&b=2"; an empty table gives an empty
        // string, so the path ends with a bare '?'.
        Enumeration eu = params.keys();
        while (eu.hasMoreElements()) {
            String key = (String) eu.nextElement();
            String value = params.get(key);
            sb.append(key + "=" + value);
            if (eu.hasMoreElements()) {
                sb.append("&");
            }
        }
        path = path + "?" + sb.toString();
        HttpURLConnection conn = openConnection(path);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        // setFollowRedirects is a static method of HttpURLConnection, so this call changes the
        // default for every connection in the process, not only this one.
        conn.setFollowRedirects(true);
        conn.setUseCaches(false);

        if (cookie != null && !cookie.equals(""))
            conn.setRequestProperty("Cookie", cookie);

        // 即当于form表单 get,post
        // 设置Post提交方式
        conn.setRequestMethod("POST");
        // 设置连接为保活
        conn.setRequestProperty("connection", "Keep-Alive");


        // The header has the form quoteapp/<version name>(Anroid;<OS
        // release>;<width>*<height>);UA198, with the screen size read from the static fields of
        // ScreenMetrics.
        conn.setRequestProperty("User-Agent", "quoteapp/"+ ToastUtils.getVersionName(context) +"(Anroid;"+ Build.VERSION.RELEASE + ";"
                +ScreenMetrics.screenWidth+"*"+ScreenMetrics.screenHeight+");UA198");


        // 设置UTF-8
        conn.setRequestProperty("Charsert", "UTF-8");
        // 定义边界

        String BOUNDARY = "---------7d4a6d158c9";
        // Replaces the form-urlencoded Content-Type that openConnection preset; the boundary named
        // here must match the delimiter lines written below, or the server cannot split the body
        // into parts.
        conn.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + BOUNDARY);
        // getOutputStream starts the request, so every request header has to be set before this
        // line.
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        DataInputStream dis = null;
        try {
        byte[] end_data = ("--" + BOUNDARY + "--").getBytes();
        StringBuilder filedesc = new StringBuilder();
        filedesc.append("Content-Disposition: form-data;");
        filedesc.append("name=" + "\"file\";");
        filedesc.append("filename=\"" + file.getName() + "\"\r\n");
        // Opens the file part: a delimiter line, a Content-Disposition naming the field file and
        // the file's own name, then a binary Content-Type and the blank line that ends the part
        // headers.
        dos.write(("-----------7d4a6d158c9" + "\r\n").getBytes());
        dos.write(filedesc.toString().getBytes());
        dos.write(("Content-Type:application/octet-stream\r\n\r\n").getBytes());
        dis = new DataInputStream(new FileInputStream(file));
        byte[] buffer = new byte[1024];
        int length = -1;
        // Copies the file in 1 KB chunks; only the bytes read on each pass are written, so a short
        // last chunk adds no padding.
        while ((length = dis.read(buffer)) != -1) {
            dos.write(buffer, 0, length);
        }
        StringBuilder filedesc1 = new StringBuilder();
        // The CRLF ends the file data; a part named bid follows with its headers and no value, and
        // end_data closes the body with "--" + BOUNDARY + "--".
        dos.write(("\r\n").getBytes());
        filedesc1.append("--").append(BOUNDARY).append("\r\n")
                .append("Content-Disposition: form-data;name=\"bid\"").append("\r\n").append("\r\n");
        dos.write(filedesc1.toString().getBytes());
        dos.write("\r\n".getBytes());
        dos.write(end_data);
        dos.flush();
        } finally {
            // The request stream is closed first and the file stream in an inner finally, so the
            // file is closed even when closing the request stream throws.
            try {
                dos.close();
            } finally {
                if (dis != null) {
                    dis.close();
                }
            }
        }
        BufferedReader br = null;
        try {
            // getInputStream waits for the response and throws IOException for HTTP error
            // statuses, which is passed on to the caller; readLine drops line breaks, so a
            // multi-line body comes back joined into one string.
            br = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            StringBuffer sb1 = new StringBuffer();
            String in;
            while ((in = br.readLine()) != null) {
                sb1.append(in);
            }
            return sb1.toString();
        } catch (IOException e) {
            throw e;
        } finally {
            if (br != null) {
                br.close();
            }
        }

    }

    /**
     * 检测wifi是否已连接
     */
    public boolean isWifiConnected() {
        // Returns true as soon as any network entry whose type name is WIFI is connected; a
        // missing ConnectivityManager or a null list gives false.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getTypeName().equals("WIFI")
                            && infos[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public HttpURLConnection openConnection(String path) throws Exception {
        // The rewrite runs before the network choice, so the Wi-Fi check and any proxy apply to
        // the rewritten URL.
        path = LocalServer.rewrite(path);
        HttpURLConnection conn = null;
        if (isWifiConnected()) {
            //wifi网络
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
        } else {
            // Off Wi-Fi the system-wide default proxy from android.net.Proxy is used when one is
            // configured; with none set the connection is direct, as on Wi-Fi.
            String proxy = Proxy.getDefaultHost();
            if (proxy != null) {
                java.net.Proxy proxys = new java.net.Proxy(
                        java.net.Proxy.Type.HTTP, new InetSocketAddress(
                        Proxy.getDefaultHost(), Proxy.getDefaultPort()));
                conn = (HttpURLConnection) new URL(path).openConnection(proxys);
            } else {
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
            }
        }

        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return conn;
    }

}
