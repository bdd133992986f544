/*
 * Holds static string constants for GCM registration and a related flag key, with a singleton that
 * getInstance creates on its first call and returns unchanged afterwards.
 */
package com.callarix.vivefan.networking;

public class GOConfig {

    private static final String TAG = GOConfig.class.getSimpleName();

    private static GOConfig INSTANCE = null;

    public static String SPTAG_ADDED_FB_FRIENDS_PREVIOUSLY = "goplay_added_fb_friends_previously";
    public static final String PROPERTY_REG_ID = "goplay_gcm_registration_id";
    public static final String IS_GCM_REGISTERED = "goplay_is_gcm_registered";
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static GOConfig getInstance() {
        if (INSTANCE == null) INSTANCE = new GOConfig();
        return INSTANCE;
    }
}
