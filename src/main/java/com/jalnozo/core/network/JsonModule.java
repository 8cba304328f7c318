/*
 * Downloads JSON text over HTTP and unpacks it into parallel arrays that the getters read back by
 * index. The constructor relaxes the thread policy so these blocking calls can run on the calling
 * thread. recommand fills the icon, add-icon and link arrays and sets length, while buyBook splits
 * an alternating array into book names and URLs and sets length_book. The index getters and both
 * setMarketUrl overloads expect the matching fetch to have run first. setMarketUrl writes two
 * shared fields that getMarketName and getMarketUrl return, and both fetches replace the same
 * b_link array.
 */
package com.jalnozo.core.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonModule {
    private static String STR_BUYBOOK_DEFAULT = "http://www.bookshop.example/app/url/books_url_new.php?code=";
    public int length = 0;
    public int length_book = 0;
    boolean[] b_link;
    String str_add_url[];
    String str_icon_url[];
    String str_link_url[] = null;
    String str_market_url[][] = null;
    String str_store_name = "";
    String str_store_url = "";

    String str_book_name[];
    String str_book_url[];

    public JsonModule() {
        // On SDK levels above 9, this allows every operation, network access included, on whatever
        // thread constructs the object.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Expects a JSON array of objects, each with icon_img, add_icon and link keys. An empty
     * download fails before any field changes. A key missing partway leaves length set and the
     * later slots null.
     */
    public void recommand(String uri) {
        JSONObject the_json_obj;
        String str = DownloadHtml(uri);
        JSONArray json_array;
        try {
            json_array = new JSONArray(str);
            length = json_array.length();
            str_icon_url = new String[length];
            str_add_url = new String[length];
            str_link_url = new String[length];
            str_market_url = new String[length][4];
            b_link = new boolean[length];
            for (int i = 0; i < length; i++) {
                the_json_obj = json_array.getJSONObject(i);
                str_icon_url[i] = the_json_obj.getString("icon_img");
                str_add_url[i] = the_json_obj.getString("add_icon");
                str_link_url[i] = the_json_obj.getString("link");
                b_link[i] = false;
            }
        } catch (JSONException e1) {
            e1.toString();
        }
    }

    public static String[] getKeyName(JSONObject jo) {
        JSONArray ja = jo.names();
        String[] name = new String[ja.length()];
        for (int i = 0; i < ja.length(); i++) {
            try {
                name[i] = ja.get(i).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Splits the stored entry at its first '^' into store name and URL, so "Shop^path" gives
     * "Shop" and "path". With no '^' the substring call throws, the exception is swallowed, and
     * both fields keep their previous values.
     */
    public void setMarketUrl(int idx, int mar_index) {
        try {
            String temp_str = str_market_url[idx][mar_index];
            if (temp_str != null) {
                int markIndex = temp_str.indexOf("^");
                str_store_name = temp_str.substring(0, markIndex);
                str_store_url = temp_str.substring(markIndex + 1);
            } else {
                str_store_name = "";
                str_store_url = "";
            }
        } catch (Exception e) {

        }
    }

    public void setMarketUrl(int idx) {
        try {
            String temp_str = str_link_url[idx];
            if (temp_str != null) {
                int markIndex = temp_str.indexOf("^");
                // Needs a '^' after position 0. This branch strips backslashes and the [" and "]
                // wrapper, so ["Shop^a\/b"] gives name Shop and URL a/b. A link with no '^', or
                // with '^' at index 0, is used whole as the URL.
                if (markIndex > 0) {
                    temp_str = temp_str.replace("\\", "");
                    temp_str = temp_str.replace("[\"", "");
                    temp_str = temp_str.replace("\"]", "");

                    markIndex = temp_str.indexOf("^");
                    str_store_name = temp_str.substring(0, markIndex);
                    str_store_url = temp_str.substring(markIndex + 1);
                } else {
                    str_store_name = "";
                    str_store_url = temp_str;
                }
            } else {
                str_store_name = "";
                str_store_url = "";
            }
        } catch (Exception e) {

        }
    }

    public String getMarketName() {
        return str_store_name;
    }

    public String getMarketUrl() {
        return str_store_url;
    }

    public int getLength() {
        return length;
    }

    /**
     * Throws until recommand or buyBook has allocated b_link.
     */
    public boolean isConnetLink(int idx) {
        return b_link[idx];
    }

    public String getIconUrl(int idx) {
        return str_icon_url[idx];
    }

    public String getIconAddUrl(int idx) {
        return str_add_url[idx];
    }

    /**
     * Returns the body with each line ending in '\n'. A non-200 response or any exception gives an
     * empty string. Only the connect timeout is set.
     */
    public static String DownloadHtml(String addr) {
        StringBuilder html = new StringBuilder();
        try {
            URL url = new URL(addr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (conn != null) {
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    for (; ; ) {
                        String line = br.readLine();
                        if (line == null) break;
                        html.append(line + '\n');
                    }
                    br.close();
                }
                conn.disconnect();
            }

        } catch (Exception ex) {

        }
        return html.toString();
    }


    public static Bitmap getBitmapImage(Context context, String url) {
        Bitmap bit_icon_url = null;

        try {
            InputStream is = new URL(url).openStream();
            bit_icon_url = BitmapFactory.decodeStream(is);
            if (bit_icon_url == null) {
                // fall back to a locally stored copy with the same file name
                String name = url.substring(url.lastIndexOf('/') + 1);
                // Looks for the last URL path segment in the app's files directory. If openStream
                // throws, this fallback is skipped and null is returned.
                String filePath = Environment.getDataDirectory().getAbsolutePath()
                        + "/data/" + context.getPackageName() + "/files/" + name;
                bit_icon_url = BitmapFactory.decodeFile(filePath);
            }
            is.close();
        } catch (Exception ex) {
            Log.i("test", ex.toString());
            ex.printStackTrace();
        }
        return bit_icon_url;
    }

    public void buyBook(int bookCode) {
        JSONArray json_array;
        String str = DownloadHtml(STR_BUYBOOK_DEFAULT + bookCode);

        try {
            json_array = new JSONArray(str);
            length_book = json_array.length();

            // For n entries, the even indices give (n+1)/2 names and the odd ones n/2 URLs, so 5
            // entries give 3 names and 2 URLs.
            str_book_name = new String[(length_book + 1) / 2];
            str_book_url = new String[length_book / 2];
            // Replaces the array recommand built, so isConnetLink after buyBook reads a new
            // all-false array sized to the book count.
            b_link = new boolean[length_book];

            // entries alternate: book name, book url
            int nameIndex = 0;
            int urlIndex = 0;
            for (int i = 0; i < length_book; i++) {
                if (i % 2 == 0) {
                    str_book_name[nameIndex] = json_array.getString(i);
                    nameIndex++;
                } else {
                    str_book_url[urlIndex] = json_array.getString(i);
                    urlIndex++;
                }
            }

        } catch (JSONException e) {
            Log.i("test", e.toString());
        }
    }

    public int getLength_Book() {
        return length_book;
    }

    public String getBookName(int idx) {
        return str_book_name[idx];
    }

    public String getBookUrl(int idx) {
        return str_book_url[idx];
    }
}
