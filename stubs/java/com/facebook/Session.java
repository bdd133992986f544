/* Stand-in for the Facebook SDK's Session (sign-in service): the access token of the open session. */
package com.facebook;

public class Session {

    private volatile String mAccessToken;

    public void open(String accessToken) { mAccessToken = accessToken; }

    public String getAccessToken() { return mAccessToken; }
}
