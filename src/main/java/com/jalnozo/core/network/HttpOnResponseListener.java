/*
 * Callback for HttpClient results: a status or negative error code, the URL, and the stream.
 */
package com.jalnozo.core.network;

import java.io.InputStream;

public interface HttpOnResponseListener
{
    public void onResponse(int stateCode, String url, InputStream is);
}
