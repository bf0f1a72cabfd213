/*
 * Sends form-style POST requests and wraps each outcome in a CallResult instead of throwing. post
 * opens the connection and applies either the caller's headers or a form content type. It writes
 * the body in the shared charset, then reads the reply from the input stream, or from the error
 * stream after an error status. Any exception yields a CallResult with errorCode and the exception
 * message. For https addresses it first installs a TLS socket factory and the platform-backed
 * hostname verifier as process-wide defaults. Timeouts, charset and errorCode are mutable statics
 * read on every call.
 */
package com.selrorel.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUtil {

    /**
     * Connect timeout in milliseconds; like the read timeout below, it is a shared static, so
     * changing it affects every later request in the process.
     */
    public static int connectTimeout = 6000;

    public static int readTimeout = 6000;

    /**
     * Used both to encode the request body and the parameter names and values, and to decode the
     * response body.
     */
    public static String charset = "UTF-8";

    /**
     * Status placed in the CallResult when the request throws, so callers can tell it apart from a
     * real HTTP status.
     */
    public static int errorCode = -1;

    /**
     * Created when HttpUtil is initialised, which makes PlatformHostnameVerifier capture the
     * platform default verifier before initSslContext replaces it.
     */
    private static HostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();

    public static CallResult post(String url, Map requestHeaders, String data) {
        // Only an address starting with the lowercase https prefix triggers the TLS setup, and the
        // defaults set there stay in place for every later HttpsURLConnection.
        boolean isSSL = isHttps(url);
        if (isSSL) {
            initSslContext();
        }
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        URL _url = null;
        try {
            _url = new URL(url);
            conn = (HttpURLConnection) _url.openConnection();
            // Caller headers replace the default, so with a non-null map no form content type is
            // added unless the map supplies one. Values are cast to String, and a non-String value
            // throws ClassCastException, which the last catch turns into an errorCode result.
            if (requestHeaders != null) {
                Iterator<String> iter = requestHeaders.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String val = (String) requestHeaders.get(key);
                    conn.setRequestProperty(key, val);
                }
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            // Output must be enabled before getOutputStream sends the request; caching is off so
            // each call reaches the server.
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            out = conn.getOutputStream();
            out.write(data.getBytes(charset));
            out.flush();

            StringBuilder builder = new StringBuilder();
            // getInputStream throws for statuses of 400 and above, so the error stream is read
            // instead. Either way the finally block reads the whole body and joins the lines
            // without separators, so a multi-line reply arrives as one line.
            try {
                reader = new InputStreamReader(conn.getInputStream(), charset);
            } catch (IOException e) {
                reader = new InputStreamReader(conn.getErrorStream(), charset);
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    bufferedReader = new BufferedReader(reader);
                    builder = new StringBuilder();
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                    }
                }
            }
            // Reached for any completed exchange, including error statuses, so callers must check
            // getStatus rather than assume success.
            CallResult result = new CallResult(conn.getResponseCode(),
                    conn.getResponseMessage(), builder.toString());

            return result;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            CallResult result = new CallResult(errorCode, e.getMessage());
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            CallResult result = new CallResult(errorCode, e.getMessage());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            CallResult result = new CallResult(errorCode, e.getMessage());
            return result;
        } finally {
            // Runs on every path: the buffered reader is closed first, then the reader it wraps,
            // then the request stream, then the connection. Close failures are ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Encodes the map as a query string and posts it as the body; with the null headers used by
     * the pay threads this becomes an application/x-www-form-urlencoded request.
     */
    public static CallResult postWithParams(String url, Map requestHeaders, Map params) {
        return post(url, requestHeaders, toQueryString(params));
    }

    public static boolean isHttps(String url) {
        return url.startsWith("https");
    }

    /**
     * Runs on every https post and builds a fresh context each time. If the TLS context cannot be
     * obtained or initialised, the error is only logged and the previous default socket factory
     * and verifier stay in place.
     */
    private static void initSslContext() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers: certificates are validated by the platform
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (KeyManagementException ex) {
            Logger.getLogger(HttpUtil.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(HttpUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds name=value pairs joined by '&' in the map's iteration order, with each side
     * URL-encoded in the shared charset; a null or empty map gives an empty string. For example,
     * {orderId=A 1} becomes orderId=A+1.
     */
    public static String toQueryString(Map params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        String query = "";
        Set keys = params.keySet();
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            String name = (String) iter.next();
            // A null value goes through String.valueOf and is sent as the text null.
            String value = (String) params.get(name);
            try {
                query += URLEncoder.encode(name, charset) + "=" + URLEncoder.encode(String.valueOf(value), charset);
            } catch (UnsupportedEncodingException e) {
            }
            // An '&' follows every pair, and the last one is cut off after the loop; the empty-map
            // check above keeps that cut from running on an empty string.
            query += "&";
        }
        query = query.substring(0, query.length() - 1);
        return query;
    }
}
