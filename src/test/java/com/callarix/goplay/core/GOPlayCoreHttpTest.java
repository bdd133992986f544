/*
 * Exercises GOPlayCoreHttp.request end to end. A method constant, a path constant (optionally with
 * an id appended) and an optional JSON body go in, and a JSONObject comes back. The tests pin the
 * reply's shape: a 2xx body as parsed, any other status as its body plus statusCode, and a missing
 * body as an empty object that gains statusCode only on failure. They also check the session kept
 * between calls, what reaches the log and use from two threads.
 */
package com.callarix.goplay.core;

import com.callarix.vivefan.networking.HttpHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Through the app's URLs (https://www.fanportal.example/api/) to the backend replacement that the build starts.
@RunWith(RobolectricTestRunner.class)
public class GOPlayCoreHttpTest {

    /**
     * Each test that needs a signed-in user logs in itself instead of relying on state left by
     * another test.
     */
    private final GOPlayCoreHttp http = GOPlayCoreHttp.getInstance(RuntimeEnvironment.getApplication());

    private JSONObject login(String fbId) throws Exception {
        // The user with fbId 10000000001 is the one whose item id is 1 in the replies below.
        JSONObject body = new JSONObject().put("userType", "facebook").put("fbId", fbId).put("accessToken", "t");
        return http.request(GOPlayCoreHttp.POST, GOPlayCoreHttp.LOGIN, body);
    }

    @Test
    public void a2xxReplyIsTheParsedBodyAndItsCookieKeepsTheSession() throws Exception {
        JSONObject reply = login("10000000001");

        // A successful reply carries no statusCode key at all.
        assertFalse(reply.has("statusCode"));
        assertEquals(1, reply.getJSONObject("content").getJSONObject("item").getInt("id"));
        // No body and no credentials go with this request, so it succeeds only if the login's
        // session cookie is sent again.
        JSONObject me = http.request(GOPlayCoreHttp.GET, GOPlayCoreHttp.USER, null);
        assertEquals(1, me.getJSONObject("content").getJSONObject("item").getInt("id"));
    }

    @Test
    public void anErrorReplyIsItsJsonBodyWithTheStatusCodeAdded() throws Exception {
        // The nanoTime suffix gives an fbId that no user has, so this login gets a 404.
        JSONObject unknown = login("9" + System.nanoTime());

        assertEquals(404, unknown.getInt("statusCode"));
        assertTrue(unknown.has("content"));
        login("10000000001");
        // Deleting the login ends the session, so the next user request is refused with 401.
        http.request(GOPlayCoreHttp.DELETE, GOPlayCoreHttp.LOGIN, null);
        JSONObject unauthorized = http.request(GOPlayCoreHttp.GET, GOPlayCoreHttp.USER, null);
        assertEquals(401, unauthorized.getInt("statusCode"));
        // checkResponse is true for the 401 and false both for the 404 and for a successful login.
        assertTrue(HttpHandler.checkResponse(unauthorized));
        assertFalse(HttpHandler.checkResponse(unknown));
        assertFalse(HttpHandler.checkResponse(login("10000000001")));
    }

    @Test
    public void aRequestsBodyWithItsTokenIsNotLogged() throws Exception {
        // The token is unique to this run, so any log line containing it can only come from this
        // request.
        String token = "token-" + System.nanoTime();
        http.request(GOPlayCoreHttp.POST, GOPlayCoreHttp.LOGIN,
                new JSONObject().put("userType", "facebook").put("fbId", "10000000001").put("accessToken", token));

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains(token));
        }
    }

    @Test
    public void callsFromTwoThreadsAtOnceEachGetTheirOwnReply() throws Exception {
        login("10000000001");
        ExecutorService two = Executors.newFixedThreadPool(2);
        List<Future<Integer>> replies = new ArrayList<Future<Integer>>();
        for (int i = 0; i < 40; i++) {
            // Requests alternate between sponsors 1 and 2, so a reply handed to the wrong caller
            // shows up as the other id.
            final int id = 1 + i % 2;
            replies.add(two.submit(() -> http.request(GOPlayCoreHttp.GET, GOPlayCoreHttp.SPONSORS + id, null)
                    .getJSONObject("content").getJSONObject("item").getInt("id")));
        }
        try {
            for (int i = 0; i < replies.size(); i++) {
                // Futures are read in submission order, and the 15 s limit on each turns a hang
                // into a failure.
                assertEquals(1 + i % 2, replies.get(i).get(15, TimeUnit.SECONDS).intValue());
            }
        } finally {
            // shutdownNow also runs after a failed assertion, so no worker outlives the test.
            two.shutdownNow();
        }
    }

    @Test
    public void aReplyWithNoBodyIsAnEmptyObjectWithItsStatus() throws Exception {
        JSONObject done;
        JSONObject failed;
        try {
            // HttpURLConnection consults the default ResponseCache, so these requests get the
            // canned reply instead of the backend's.
            ResponseCache.setDefault(noBody("HTTP/1.1 204 No Content"));
            done = http.request(GOPlayCoreHttp.DELETE, GOPlayCoreHttp.LOGIN, null);
            ResponseCache.setDefault(noBody("HTTP/1.1 503 Service Unavailable"));
            failed = http.request(GOPlayCoreHttp.GET, GOPlayCoreHttp.USER, null);
        } finally {
            // Restored before any assertion can fail, so later requests reach the backend again.
            ResponseCache.setDefault(null);
        }
        // 204 gives an empty object with no statusCode added; 503 gives only the statusCode.
        assertEquals(0, done.length());
        assertEquals(1, failed.length());
        assertEquals(503, failed.getInt("statusCode"));
    }

    /** A server that answers every call with this status line and no body. */
    private static ResponseCache noBody(final String status) {
        return new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                return new SecureCacheResponse() {
                    public Map<String, List<String>> getHeaders() {
                        // The status line goes under the null key, where URLConnection header maps
                        // keep it.
                        return Collections.singletonMap(null, Collections.singletonList(status));
                    }

                    public InputStream getBody() {
                        return new ByteArrayInputStream(new byte[0]);
                    }

                    public String getCipherSuite() {
                        return null;
                    }

                    public List<Certificate> getLocalCertificateChain() {
                        return null;
                    }

                    public List<Certificate> getServerCertificateChain() {
                        return null;
                    }

                    public Principal getPeerPrincipal() {
                        return null;
                    }

                    public Principal getLocalPrincipal() {
                        return null;
                    }
                };
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                // Nothing is stored, so real replies never end up in this cache.
                return null;
            }
        };
    }
}
