/*
 * Runs the same threaded GET and JSON POST flow as HttpUtil, but over HttpsURLConnection, applying
 * an SSLSocketFactory and a HostnameVerifier that are built once and cached in static fields. Each
 * request runs on its own thread and reports back through a Handler bound to the caller's Looper.
 * what 1 carries the UTF-8 body of a 200 response to onSuccess, and what 0 carries the status
 * message or exception text to onFailure. The short overloads use 3000 ms for both timeouts,
 * shorter than HttpUtil's defaults.
 */
package com.solmero.gamehelper.common;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpsUtil {
    public static void doGet(String url, HttpCallback call) {
        doGet(url, call, 3000, 3000);
    }

    public static void doPost(final String url, Map<String, String> params, HttpCallback call) {
        doPost(url, params, call, 3000, 3000);
    }


    /**
     * This is a separate type from HttpUtil.HttpCallback, so a callback written for one cannot be
     * passed to the other.
     */
    public interface HttpCallback {
        void onSuccess(String result);

        void onFailure(String msg);
    }

    private static Handler getHandler(final HttpCallback call) {
        // The no-argument Handler uses the current thread's Looper, so doGet and doPost must be
        // called on a Looper thread. A null obj reaches the callback as the text null.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String obj = msg.obj + "";
                if (msg.what == 1) {
                    call.onSuccess(obj);
                } else {
                    call.onFailure(obj);
                }
            }
        };
    }

    /**
     * A JSONException is printed, and that key is left out of the POST body.
     */
    private static void jsonPut(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty array instead of null when reading fails, discarding any bytes already
     * read. The caller's stream is not closed here.
     */
    public static byte[] readInputStream(InputStream inputStream) {
        byte[] buffer;
        try {
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                bout.write(buf, 0, len);
            }
            bout.flush();
            bout.close();
            buffer = bout.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            buffer = new byte[]{};
        }
        return buffer;

    }

    public static void doPost(final String url, final Map<String, String> params, final HttpCallback call,
                              final int connectTimeout, final int readTimeout) {
        // A missing callback or params map ends the call after logging, and no callback runs.
        if (call == null) {
            LogUtil.d("callback is null");
            return;
        } else if (params == null) {
            LogUtil.d("params is null");
            return;
        }
        final Handler handler = getHandler(call);
        JSONObject jsonObject = new JSONObject();
        for (String key : params.keySet()) {
            jsonPut(jsonObject, key, params.get(key));

        }
        // Stays empty if UTF-8 encoding fails, in which case an empty body is posted.
        byte[] bytes = {};
        try {
            bytes = jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final byte[] data = bytes;
        //启动一个子线程来发耗时间的请求
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    //使用URL类的构造方法来创建一个URL对象
                    URL realURL = new URL(url);
                    //使用openConnection()方法来创建一个HttpURLConnection的对象
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) realURL.openConnection();
                    httpsURLConnection.setRequestMethod("POST");
                    httpsURLConnection.setUseCaches(false);
                    httpsURLConnection.setDoOutput(true);
                    // 设置固定的连接大小
                    httpsURLConnection.setFixedLengthStreamingMode(data.length);
                    httpsURLConnection.setDoInput(true);
                    httpsURLConnection.setConnectTimeout(connectTimeout);
                    httpsURLConnection.setReadTimeout(readTimeout);
                    // If getSSLSocketFactory returned null, this setter throws
                    // IllegalArgumentException, which ends in the catch and reaches onFailure.
                    httpsURLConnection.setSSLSocketFactory(getSSLSocketFactory());
                    httpsURLConnection.setHostnameVerifier(getTrustedVerifier());

                    //获取一个输出流
                    OutputStream outputStream = httpsURLConnection.getOutputStream();
                    outputStream.write(data);
                    outputStream.close();

                    int responseCode = httpsURLConnection.getResponseCode();
                    // Any status other than 200, for example 204 or 500, is treated as a failure
                    // and carries the reason phrase.
                    if (HttpsURLConnection.HTTP_OK == responseCode) {
                        InputStream inputStream = httpsURLConnection.getInputStream();
                        byte[] buffer = readInputStream(inputStream);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = new String(buffer, "utf-8");
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = httpsURLConnection.getResponseMessage();
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    // Handshake and certificate errors land here too and reach onFailure as
                    // e.toString().
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = e.toString();
                    handler.sendMessage(message);
                }
            }
        }).start();


    }

    public static void doGet(final String requestUrl, final HttpCallback call, final int connectTimeout, final int readTimeout) {
        if (call == null) {
            LogUtil.d("callback is null");
            return;
        }
        final Handler handler = getHandler(call);
        //启动一个子线程来发耗时间的请求
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    //使用URL类的构造方法来创建一个URL对象
                    URL url = new URL(requestUrl);
                    //使用openConnection()方法来创建一个HttpsURLConnection的对象
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                    httpsURLConnection.setRequestMethod("GET");
                    httpsURLConnection.setUseCaches(false);
                    httpsURLConnection.setDoOutput(false);
                    httpsURLConnection.setDoInput(true);
                    httpsURLConnection.setConnectTimeout(connectTimeout);
                    httpsURLConnection.setReadTimeout(readTimeout);

                    httpsURLConnection.setSSLSocketFactory(getSSLSocketFactory());
                    httpsURLConnection.setHostnameVerifier(getTrustedVerifier());


                    // Timeouts, the socket factory and the verifier must all be set before this
                    // point, because a URLConnection rejects setup changes once it is connected.
                    httpsURLConnection.connect();


                    int responseCode = httpsURLConnection.getResponseCode();
                    if (HttpsURLConnection.HTTP_OK == responseCode) {
                        InputStream inputStream = httpsURLConnection.getInputStream();
                        byte[] buffer = readInputStream(inputStream);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = new String(buffer, "utf-8");
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = httpsURLConnection.getResponseMessage();
                        handler.sendMessage(message);
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = e.toString();
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Filled lazily on first use, then reused by every request for the life of the process.
     */
    private static SSLSocketFactory TRUSTED_FACTORY;
    private static HostnameVerifier TRUSTED_VERIFIER;


    public static SSLSocketFactory getSSLSocketFactory() {
        if (TRUSTED_FACTORY == null) {
            SSLContext sslContext = null;
            try {
                // If the protocol is unavailable or init fails, the field stays null and the next
                // call tries again.
                sslContext = SSLContext.getInstance("SSL");
                // Null trust managers fall back to the platform's default certificate validation
                sslContext.init(null, null, new SecureRandom());
                TRUSTED_FACTORY = sslContext.getSocketFactory();
                return TRUSTED_FACTORY;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }
        return TRUSTED_FACTORY;
    }

    public static HostnameVerifier getTrustedVerifier() {
        if (TRUSTED_VERIFIER == null)
            TRUSTED_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
        return TRUSTED_VERIFIER;
    }


}
