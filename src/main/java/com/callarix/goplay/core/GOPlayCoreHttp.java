/*
 * Sends JSON requests to endpoint paths under GOPlayCoreConfig.CORE_BASE_URL and turns each
 * response into a JSONObject. getInstance lazily builds one shared object. Its constructor parses
 * the base URL and installs a process-wide cookie manager, so cookies the server sets are sent
 * back on later requests. request opens a configured connection, keeps it in a static field and
 * writes the optional body. It then hands off to constructObject, which reads that same field, or
 * to constructErrorObject, which reads the error stream. The base URL's scheme picks HTTPS or HTTP
 * for every call, and the timeout and content-type setters only affect connections opened
 * afterwards.
 */
package com.callarix.goplay.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class GOPlayCoreHttp {

    public static final String AUTH_TYPE_FB = "facebook";
    public static final String AUTH_TYPE_MANUAL = "manual";

    /**
     * Method names for request's httpMethod. methodSupportsWriting compares against GET and DELETE
     * exactly, so pass these constants rather than lower-case text.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String DELETE = "DELETE";
    public static final String PUT = "PUT";
    public static final String CONNECT = "CONNECT";
    public static final String HEAD = "HEAD";
    public static final String OPTIONS = "OPTIONS";
    public static final String TRACE = "TRACE";

    /**
     * Header name set on every connection built by getHttpsURLConnection and getHttpURLConnection,
     * with CONTENT_TYPE_SPEC as its value.
     */
    private static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    public static final String CONTENT_TYPE_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

    //URLS
    public static String LOGIN = "login/";
    /**
     * Endpoint paths are appended to CORE_BASE_URL by getAbsoluteUrl, so none of them starts with
     * '/'. Some already carry a query, for example FRIENDS_FORCE, and these fields are not final,
     * so other code can reassign them.
     */
    public static String USER = "user/";
    public static String DEVICES = "devices/";
    public static String FRIENDS = "friends/";
    public static String FRIENDS_FORCE = "friends/?force=true";
    public static String USER_BADGES = "badges/user/";
    public static String PRIZES = "prizes/";
    public static String SPONSORS = "sponsors/";
    public static String SPONSORS_DETAILS = "sponsor-details/sponsor/";
    public static String SPONSORS_SINGLE_DETAIL = "sponsor-details/";

    public static String SPONSOR_LIVE_EVENTS = "live-events/sponsor/";
    public static String LIVE_EVENTS = "live-events/";
    public static String LIVE_EVENT_DETAILS = "live-event-details/live-event/";
    public static String LIVE_EVENT_DETAIl_DETAILS = "live-event-details/";
    public static String LIVE_MESSAGE = "live-message/live-event/";
    public static String LIKE_SPONSOR = "like/";
    public static String UNLIKE_SPONSOR = "like/sponsor/";
    public static String WINNERS = "winners/";
    public static String ACCESS = "access/";
    public static String RANKING = "ranking/";
    public static String RANKING_GLOBAL = "ranking/?global=true";
    public static String GAMES = "games/";
    public static String GAME_REMOTE_STORAGE = "remote-storage";
    public static String MOVISTAR_TEAM = "movistar-team/";
    public static String MATCH = "match/";
    public static String ATTEND = "attend/";
    public static String ACTIVITY = "activity/";
    public static String HIGH_SCORES = "high-scores/game/";
    public static String FOLLOW = "follow/";
    public static String INVITABLES = "invitables/";
    public static String INVITATION = "invitation/";
    public static String CONTENTS = "contents/attribute/";
    public static String SHARE = "share/";

    //PARAMS
    public static String PARAM_PAST_LIVE_EVENTS = "?when=past";
    /**
     * These suffixes start with '?', so they can only follow a path that has no query of its own.
     */
    public static String PARAM_NOW_LIVE_EVENTS = "?when=now";
    public static String PARAM_FUTURE_LIVE_EVENTS = "?when=future";



    //SINGLETON PATTERN
    private static GOPlayCoreHttp instance = null;
    //LOG
    private static final String TAG = GOPlayCoreHttp.class.getSimpleName();
    /**
     * Replaced on every getInstance call, even once the instance exists, so
     * enableHttpResponseCache uses the context from the most recent caller.
     */
    private static Context mContext;
    // CONNECTIONS
    private static HttpsURLConnection httpsUrlConnection = null;
    /**
     * request stores the connection it opens in one of these fields, and constructObject reads
     * from the same field. All callers share them, which is why request is synchronized.
     */
    private static HttpURLConnection httpUrlConnection = null;
    /**
     * Set in the constructor. isHttpsRequest dereferences it, so getInstance must run before any
     * request.
     */
    private static URL GO_PLAY_URL = null;
    private static InputStream HTTPS_CERTIFICATE = null;
    //FIVE MINUTES TIMEOUT VALUE (Default)
    private int TIMEOUT = 5 * 60 * 1000;
    //CONTENT TYPE
    private String CONTENT_TYPE_SPEC = CONTENT_TYPE_APPLICATION_JSON;
    private boolean ALLOW_UNKNOWN_HOSTS = false;
    //By Default is HTTPS Request
    private boolean IS_HTTPS_REQUEST = true;
    /**
     * Nothing in this class changes it, so the request and response logging guarded by it is
     * always written.
     */
    private boolean IS_LOG_ENABLED = true;

    /**
     * Protected rather than private, so subclasses can still construct their own object.
     */
    protected GOPlayCoreHttp() {
        try {
            GO_PLAY_URL = new URL(GOPlayCoreConfig.CORE_BASE_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        final CookieManager cookieManager = new CookieManager();
        // setDefault is process-wide and replaces whatever CookieHandler was installed before.
        // HttpURLConnection then stores and resends cookies for every connection in the app, not
        // only this class's.
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * The null check is not synchronized, so two threads calling this at the same moment could
     * each build an instance.
     */
    public static GOPlayCoreHttp getInstance(final Context context) {
        mContext = context;
        if (instance == null) {
            instance = new GOPlayCoreHttp();
        }
        return instance;
    }

    /**
     * Zero or negative values are ignored and the previous value stays, which by default is 5 × 60
     * × 1000 = 300000 ms. The value is only used as the connect timeout of connections opened
     * later; no read timeout is set.
     */
    public void setTimeoutValue(int timeoutValue) {
        if (timeoutValue > 0) {
            TIMEOUT = timeoutValue;
        }
    }

    public void setAllowUnknownHosts(boolean allowUnknownHosts) {
        ALLOW_UNKNOWN_HOSTS = allowUnknownHosts;
    }

    /**
     * Only the Content-Type header changes; request still writes postObj as JSON text whatever
     * type is declared.
     */
    public void setContentType(String contentType) {
        CONTENT_TYPE_SPEC = contentType;
    }

    private static void setCertificate() {
    }

    @SuppressLint("DefaultLocale")
    public static Boolean isHttpsRequest() {
        // Checks the base URL, not the URL of the current request. For example, an "https" scheme
        // makes every call take the HttpsURLConnection branch.
        return GO_PLAY_URL.getProtocol().toLowerCase().equals("https") ? true : false;
    }

    /**
     * Joins the entries as key=value pairs separated by '&', with no leading '?'. Only values are
     * URL-encoded as UTF-8, not keys. For example, {a: "x y", b: 1} gives "a=x+y&b=1". An empty
     * map gives "", pair order follows the map's iterator, and a null value throws
     * NullPointerException at toString.
     */
    public static String paramBuilder(Map params) throws UnsupportedEncodingException {
        String result = "";
        boolean isFirstPair = true;
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            // The flag keeps '&' off the first pair only.
            if(isFirstPair) {
                result = result + pairs.getKey() + "=" + URLEncoder.encode(pairs.getValue().toString(),"UTF-8");
                isFirstPair = false;
            } else {
                result = result + "&" +  pairs.getKey() + "=" + URLEncoder.encode(pairs.getValue().toString(),"UTF-8");
            }
        }
        return result;
    }

    /**
     * Returns the connection without any setup: no Content-Type header, no timeout and no request
     * method, so the connection defaults apply.
     */
    public HttpsURLConnection getSimpleHttpsConnection(final URL url) throws KeyManagementException, KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        //GET CONNECTION
        return getSimpleHttpsURLConnection(url);
    }

    /**
     * Uses the same header and timeout setup as request, with GET; the caller reads the image from
     * the returned connection.
     */
    public HttpsURLConnection getHttpsImage(final URL url) throws KeyManagementException, KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        //GET CONNECTION
        return getHttpsURLConnection(url, GET);
    }

    public HttpURLConnection getHttpImage(final URL url) throws KeyManagementException, KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        //GET CONNECTION
        return getHttpURLConnection(url, GET);
    }

    /**
     * Reached through reflection so the code still loads where HttpResponseCache is absent. Any
     * failure is printed and ignored, and the 10 MiB cache lives in an "http" folder under the
     * context's cache directory.
     */
    private void enableHttpResponseCache() {
        try {
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            File httpCacheDir = new File(mContext.getCacheDir(), "http");
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
            httpResponseCacheNotAvailable.printStackTrace();
        }
    }

    // REQUEST
    public synchronized JSONObject request(String httpMethod, String path, final JSONObject postObj) throws JSONException, IOException {
        // path is relative to CORE_BASE_URL. On 200–206 this returns the parsed body
        // (an empty object for an empty body). Any other status returns the JSON error body, or an
        // empty object when there is none, with "statusCode" added. Synchronized, as every call
        // shares the static connection fields: concurrent calls run one after another.
        InputStream errorStream;
        URL url = null;
        try {
            url = new URL(getAbsoluteUrl(path));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if( IS_LOG_ENABLED ) {
            Log.i(TAG, "******************************************************");
            Log.i(TAG, httpMethod.toUpperCase() + " " + url.toString());
            Log.i(TAG, CONTENT_TYPE_SPEC);
            // The body may hold tokens or codes, so it goes out only where the tag is loggable at
            // DEBUG (off by default).
            if(postObj != null && Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, postObj.toString());
            Log.i(TAG, "******************************************************");
        }

        // The connection goes into the static field so that constructObject can read the response
        // from it later.
        if(isHttpsRequest()) {
            try {
                httpsUrlConnection = getHttpsURLConnection(url, httpMethod);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } else {
            httpUrlConnection = getHttpURLConnection(url, httpMethod);
        }

        // A GET or DELETE connection never gets setDoOutput(true), so callers must pass null as
        // postObj for those methods, or getOutputStream will throw.
        if (postObj != null) {

            OutputStream os = null;

            if(isHttpsRequest()) {
                os = httpsUrlConnection.getOutputStream();
            } else {
                os = httpUrlConnection.getOutputStream();
            }

            // getBytes() with no charset uses the platform default, which is UTF-8 on Android.
            os.write(postObj.toString().getBytes());
            // The body must be fully written and closed before getResponseCode sends the request
            // and waits for the reply.
            os.close();
        }

        int statusCode;
        JSONObject json = null;

        if(isHttpsRequest()) {
            // Statuses from HTTP_OK (200) to HTTP_PARTIAL (206) count as success. For example, 204
            // with no body becomes an empty JSONObject, while 304 or 404 takes the error branch.
            statusCode = httpsUrlConnection.getResponseCode();
            if (statusCode >= HttpURLConnection.HTTP_OK && statusCode <= HttpURLConnection.HTTP_PARTIAL ) {
                json = constructObject();
            } else {
                errorStream = httpsUrlConnection.getErrorStream();
                // An error body, if any, must itself be JSON, or parsing throws JSONException.
                json = constructErrorObject(errorStream, statusCode);
            }

        } else {
            statusCode = httpUrlConnection.getResponseCode();
            if (statusCode >= HttpURLConnection.HTTP_OK && statusCode <= HttpURLConnection.HTTP_PARTIAL ) {
                json = constructObject();
            } else {
                errorStream = httpUrlConnection.getErrorStream();
                json = constructErrorObject(errorStream, statusCode);
            }
        }

        // toString(4) pretty-prints with four-space indentation; json is never null here, because
        // both branches assign it or throw.
        if (IS_LOG_ENABLED) Log.d(TAG, json.toString(4));

        return json;
    }

    private HttpsURLConnection getSimpleHttpsURLConnection(URL url) throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException, KeyManagementException {
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        return urlConnection;
    }

    /**
     * setRequestMethod and the other settings must be applied before the connection is used, which
     * happens when request opens the output stream or reads the status code.
     */
    private HttpsURLConnection getHttpsURLConnection(URL url, String httpMethod) throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException, KeyManagementException {
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        urlConnection.setRequestProperty(CONTENT_TYPE, CONTENT_TYPE_SPEC);
        urlConnection.setConnectTimeout( TIMEOUT );
        urlConnection.setDoInput(true);
        if( methodSupportsWriting(httpMethod) ) {
            urlConnection.setDoOutput(true);
        }
        urlConnection.setRequestMethod(httpMethod);

        return urlConnection;
    }

    /**
     * Same setup as getHttpsURLConnection, for plain HTTP base URLs.
     */
    private HttpURLConnection getHttpURLConnection(URL url, String httpMethod) throws IOException {
        HttpURLConnection urlConnection = null;

        urlConnection = (HttpURLConnection)url.openConnection();
        urlConnection.setRequestProperty(CONTENT_TYPE, CONTENT_TYPE_SPEC);
        urlConnection.setConnectTimeout( TIMEOUT );
        urlConnection.setDoInput(true);
        if( methodSupportsWriting(httpMethod) ) {
            urlConnection.setDoOutput(true);
        }
        urlConnection.setRequestMethod(httpMethod);

        return urlConnection;
    }

    /**
     * Only the exact strings "GET" and "DELETE" give false. Anything else, including lower-case
     * "get", gives true and enables output.
     */
    private Boolean methodSupportsWriting(String httpMethod) {
        return (httpMethod.equals(GET) ? false : (httpMethod.equals(DELETE) ? false : true));
    }

    /**
     * With no error stream the result is just {"statusCode": N}. Otherwise the lines are joined
     * with no separator, parsed as a JSON object, and statusCode is added, overwriting any
     * statusCode key the server sent.
     */
    private JSONObject constructErrorObject(InputStream in, int statusCode) throws IOException, JSONException {
        if (in == null) return new JSONObject().put("statusCode", statusCode);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder total = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) { total.append(line); }
        if (IS_LOG_ENABLED) Log.i(TAG, total.toString());

        JSONObject json = new JSONObject(total.toString());
        json.put("statusCode", statusCode);

        return json;
    }

    /**
     * Picks the connection field by isHttpsRequest, so it needs request to have assigned that
     * field for the current call. An empty body yields new JSONObject() because parsing "" would
     * throw; a body that is a JSON array also throws JSONException.
     */
    private JSONObject constructObject() throws JSONException, IOException {
        BufferedReader reader = null;
        if(isHttpsRequest()) {
            reader = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream()));
        } else {
            reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
        }

        StringBuilder total = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) { total.append(line); }
        if (IS_LOG_ENABLED) Log.i(TAG, total.toString());

        return total.length() == 0 ? new JSONObject() : new JSONObject(total.toString());
    }

    private static String getAbsoluteUrl(String path) {
        // Plain concatenation, so path must not start with '/'. For example, "user/" becomes
        // CORE_BASE_URL followed by "user/".
        return GOPlayCoreConfig.CORE_BASE_URL + path;
    }

}
