/*
 * Sends HTTP GET requests and JSON-body POST requests on a new thread per call and delivers the
 * outcome through a Handler created on the calling thread. On status 200 the worker posts a
 * Message with what 1 and the UTF-8 response body. Otherwise it posts what 0 with the status
 * message or the exception text, and getHandler maps the two values to onSuccess and onFailure.
 * The short overloads use 10000 ms for both the connect and the read timeout.
 */
package com.solmero.gamehelper.common;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Callbacks run on the thread whose Looper the Handler is bound to, not on the worker thread.
     */
    public interface HttpCallback {
        void onSuccess(String result);

        void onFailure(String msg);
    }

    public static void doGet(String url, HttpCallback call) {
        LogUtil.d("request url: " + url);
        // Only this overload logs the URL; the four-argument doGet does not.
        doGet(url, call, 10000, 10000);
    }

    public static void doPost(final String url, Map<String, String> params, HttpCallback call) {
        doPost(url, params, call, 10000, 10000);
    }


    /**
     * new Handler() binds to the Looper of the thread that calls doGet or doPost. Those methods
     * must therefore run on a thread that has a Looper, such as the main thread, or Handler
     * creation throws.
     */
    private static Handler getHandler(final HttpCallback call) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Concatenating with an empty string turns a null obj into the text null, for
                // example when the response has no reason phrase, so callbacks never receive a
                // null argument.
                String obj = msg.obj + "";
                if (msg.what == 1) {
                    call.onSuccess(obj);
                } else {
                    call.onFailure(obj);
                }
            }
        };
    }

    private static void jsonPut(JSONObject jsonObject, String key, Object value) {
        try {
            // A JSONException is only printed, and that key is left out of the body. In org.json a
            // null value removes the key instead of storing it.
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the stream to its end and returns the bytes. On any read error it returns an empty
     * array and discards what was read, so callers cannot tell a failure from an empty body. The
     * stream passed in is not closed here.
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

    public static void  doPost(final String url, final Map<String, String> params, final HttpCallback call,
                              final int connectTimeout, final int readTimeout) {
        // With no callback or no params map, the request is skipped with only a log line, and no
        // callback runs.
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
        // If encoding fails, the body stays empty and a zero-length POST is still sent.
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
                    HttpURLConnection httpURLConnection = (HttpURLConnection) realURL.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setDoOutput(true);
                    // 设置固定的连接大小
                    httpURLConnection.setFixedLengthStreamingMode(data.length);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setConnectTimeout(connectTimeout);
                    httpURLConnection.setReadTimeout(readTimeout);


                    //获取一个输出流
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(data);
                    outputStream.close();

                    int responseCode = httpURLConnection.getResponseCode();
                    // Only 200 counts as success. Any other status, such as 201 or 404, goes to
                    // onFailure with the reason phrase, not the body.
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        byte[] buffer = readInputStream(inputStream);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = new String(buffer, "utf-8");
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = httpURLConnection.getResponseMessage();
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    // Malformed URLs, timeouts and other I/O errors end here and reach onFailure
                    // as the exception's toString.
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
                    //使用openConnection()方法来创建一个HttpURLConnection的对象
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setDoOutput(false);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setConnectTimeout(connectTimeout);
                    httpURLConnection.setReadTimeout(readTimeout);


                    httpURLConnection.connect();


                    int responseCode = httpURLConnection.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        byte[] buffer = readInputStream(inputStream);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = new String(buffer, "utf-8");
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = httpURLConnection.getResponseMessage();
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

}
