package com.callarix.goplay.core;

import com.callarix.vivefan.networking.HttpHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Through the app's URLs (https://www.fanportal.example/api/) to the backend replacement that the build starts.
@RunWith(RobolectricTestRunner.class)
public class GOPlayCoreHttpTest {

    private final GOPlayCoreHttp http = GOPlayCoreHttp.getInstance(RuntimeEnvironment.getApplication());

    private JSONObject login(String fbId) throws Exception {
        JSONObject body = new JSONObject().put("userType", "facebook").put("fbId", fbId).put("accessToken", "t");
        return http.request(GOPlayCoreHttp.POST, GOPlayCoreHttp.LOGIN, body);
    }

    @Test
    public void a2xxReplyIsTheParsedBodyAndItsCookieKeepsTheSession() throws Exception {
        JSONObject reply = login("10000000001");

        assertFalse(reply.has("statusCode"));
        assertEquals(1, reply.getJSONObject("content").getJSONObject("item").getInt("id"));
        JSONObject me = http.request(GOPlayCoreHttp.GET, GOPlayCoreHttp.USER, null);
        assertEquals(1, me.getJSONObject("content").getJSONObject("item").getInt("id"));
    }

    @Test
    public void anErrorReplyIsItsJsonBodyWithTheStatusCodeAdded() throws Exception {
        JSONObject unknown = login("9" + System.nanoTime());

        assertEquals(404, unknown.getInt("statusCode"));
        assertTrue(unknown.has("content"));
        login("10000000001");
        http.request(GOPlayCoreHttp.DELETE, GOPlayCoreHttp.LOGIN, null);
        JSONObject unauthorized = http.request(GOPlayCoreHttp.GET, GOPlayCoreHttp.USER, null);
        assertEquals(401, unauthorized.getInt("statusCode"));
        assertTrue(HttpHandler.checkResponse(unauthorized));
        assertFalse(HttpHandler.checkResponse(unknown));
        assertFalse(HttpHandler.checkResponse(login("10000000001")));
    }
}
