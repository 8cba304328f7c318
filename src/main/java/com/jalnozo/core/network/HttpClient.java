/*
 * Wraps HttpURLConnection for two styles of call. post and get each start a new thread and open
 * their own connection. On that thread they pass the status code, URL and response stream to a
 * listener, then disconnect. getInputStream instead runs on the caller's thread and requests a
 * byte range. It leaves its connection and content length in static fields, which
 * get_ContentLength reads and connect_close releases, so those calls must come in that order.
 */
package com.jalnozo.core.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * <p>HttpClient Class</p>
 * <p>hackers</p>
 * <p>for HttpURLConnection</p>
 */
public class HttpClient {

    /**
     * Set only by getInputStream; it is 0 before the first call and reflects only the latest one.
     */
    private static long l_ContentLength;
    /**
     * Holds only the connection opened by the latest getInputStream call; post and get declare
     * their own local conn and never touch this field.
     */
    static HttpURLConnection conn;
    /**
     * Negative, so listeners can tell these local failures from real HTTP status codes, which are
     * positive.
     */
    public static final int ERROR_CODE_ID_MALFORMED = -100;
    public static final int ERROR_CODE_ID_IO        = -101;

    /**
     * Sends raw bytes as a form-encoded POST. It returns at once, and the listener runs later on
     * the new thread, not the caller's.
     */
    public static void post(final String getUrl, final byte[] postData, final HttpOnResponseListener onResponseListener)
    {
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                HttpURLConnection conn = null;

                try
                {
                    URL url = new URL(getUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Accept", "*/*");
                    conn.setRequestProperty("Accept-Language", "ko");
                    conn.setRequestProperty("User-Agent", "");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Taken from the array length, so postData must be exactly the body. A null
                    // array throws NullPointerException here, which no catch handles, so the
                    // listener is not called.
                    conn.setRequestProperty("Content-Length", Integer.toString(postData.length));

                    Thread.sleep(200);
                    // 요청 본문을 보내기 위해서 getOutputStream() 을 사용한다.
                    OutputStream os = conn.getOutputStream();
                    Thread.sleep(200);
                    os.write(postData);
                    os.close();

                    // The listener must read the stream before it returns, because the finally
                    // block disconnects right after the callback. getInputStream throws
                    // IOException for error statuses such as 404, so those reach the listener as
                    // ERROR_CODE_ID_IO, not as the status.
                    if(onResponseListener != null) onResponseListener.onResponse(conn.getResponseCode(), getUrl, conn.getInputStream());
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                    if(onResponseListener != null) onResponseListener.onResponse(ERROR_CODE_ID_MALFORMED, getUrl, null);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    if(onResponseListener != null) onResponseListener.onResponse(ERROR_CODE_ID_IO, getUrl, null);
                }
                catch (InterruptedException e)
                {
                    // An interrupt during either sleep ends the request with no callback at all.
                    e.printStackTrace();
                }
                finally
                {
                    if(conn != null) conn.disconnect();
                }
            }
        });

        thread.start();
    }

    /**
     * Text variant: encodes the body as UTF-8 and sets none of the extra headers the byte-array
     * version sets.
     */
    public static void post(final String getUrl, final String postData, final HttpOnResponseListener onResponseListener)
    {
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                HttpURLConnection conn = null;

                try
                {
                    URL url = new URL(getUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");

                    // 요청 본문을 보내기 위해서 getOutputStream() 을 사용한다.
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.write(postData.getBytes("UTF-8"));
                    dos.flush();
                    dos.close();

                    if(onResponseListener != null) onResponseListener.onResponse(conn.getResponseCode(), getUrl, conn.getInputStream());
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                    if(onResponseListener != null) onResponseListener.onResponse(ERROR_CODE_ID_MALFORMED, getUrl, null);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    if(onResponseListener != null) onResponseListener.onResponse(ERROR_CODE_ID_IO, getUrl, null);
                }
                finally
                {
                    if(conn != null) conn.disconnect();
                }
            }
        });

        thread.start();
    }

    /**
     * No request method is set, so HttpURLConnection's default GET is used; the threading and
     * callback rules are the same as for post.
     */
    public static void get(final String getUrl, final HttpOnResponseListener onResponseListener)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                HttpURLConnection conn = null;

                try
                {
                    URL url = new URL(getUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setUseCaches(false);

                    if(onResponseListener != null) onResponseListener.onResponse(conn.getResponseCode(), getUrl, conn.getInputStream());
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                    if(onResponseListener != null) onResponseListener.onResponse(ERROR_CODE_ID_MALFORMED, getUrl, null);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    if(onResponseListener != null) onResponseListener.onResponse(ERROR_CODE_ID_IO, getUrl, null);
                }
                finally
                {
                    if(conn != null) conn.disconnect();
                }
            }
        });

        thread.start();
    }
    /**
     * Opens a ranged download synchronously on the calling thread, so it cannot run on Android's
     * main thread. It returns null when the URL is bad or the connection fails.
     */
    public static InputStream getInputStream(String getUrl , long offSet)
    {
        URL url;
        BufferedInputStream bin = null;

        try
        {
            url = new URL(getUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            // Asks for everything from offSet to the end: offSet 1000 sends "bytes=1000-".
            conn.setRequestProperty("Range","bytes="+offSet+"-");
            conn.connect();

            // The value is -1 when the length is unknown or exceeds Integer.MAX_VALUE, hence the
            // header is reparsed as a long below. For a 5000-byte resource at offset 1000, a
            // server honoring the range reports 4000.
            l_ContentLength = conn.getContentLength();
            bin = new BufferedInputStream(conn.getInputStream());


            Map<String,List<String>> mMap = conn.getHeaderFields();
            List<String> contentLengthValues = mMap.get("Content-Length");

            // If the header is absent, get returns null and the exception is caught below after
            // bin is set. The caller then still gets the stream, while the length stays -1.
            if ( l_ContentLength == -1) l_ContentLength = Long.parseLong(contentLengthValues.get(0));


        }
        catch (Exception e)
        {
            Log.i("test", e.toString());
        }

        return bin;
    }

    /**
     * Meaningful only after a getInputStream call, and reflects that call alone.
     */
    public static long get_ContentLength()
    {
        return l_ContentLength;
    }

    /**
     * Clears the field after disconnecting, so a second call does nothing; it has no effect on
     * post or get.
     */
    public static void connect_close()
    {
        if(conn != null)
        {
            conn.disconnect();
            conn = null;
        }
    }

    /**
     * Read timeout in milliseconds (10 seconds), applied to every connection here through
     * setReadTimeout.
     */
    public static final int TIMEOUT = 10000;
}
