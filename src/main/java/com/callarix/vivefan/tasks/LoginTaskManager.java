/*
 * Logs a Facebook user into the backend in the background. LoginTask POSTs the user type, the
 * Facebook id and an access token to the login endpoint. When the reply has no statusCode and its
 * content holds an item, it copies the profile, level and ranking totals onto the user and saves
 * them with updateUser. The task's result is the raw reply, or null if the request itself throws.
 * The constructor used decides where the access token comes from.
 */
package com.callarix.vivefan.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOMe;
import com.sromku.simple.fb.SimpleFacebook;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;

public class LoginTaskManager {

    private static final String TAG = LoginTaskManager.class.getSimpleName();

    // user data
    private GOMe mUser;
    private UserDataSource mUserDatasource;

    private Activity mActivity;
    private SimpleFacebook mSimpleFacebook;

    /**
     * No Facebook instance is set here, so LoginTask reads both the Facebook id and the token from
     * the user.
     */
    public LoginTaskManager(Activity activity, final GOMe user, UserDataSource userDatasource) {
        mActivity = activity;
        mUser = user;
        mUserDatasource = userDatasource;
    }

    /**
     * Only the activity and the shared Facebook instance are set here; the user and data source
     * stay null, so the login takes the session's token.
     */
    public LoginTaskManager(Activity activity) {
        mActivity = activity;
        mSimpleFacebook = SimpleFacebook.getInstance(activity);
    }

    /**
     * With a non-null user, the token still comes from the user; the Facebook session is read only
     * when the user is null.
     */
    public LoginTaskManager(Activity activity,
                            SimpleFacebook simpleFacebook,
                            final GOMe user,
                            UserDataSource userDatasource) {
        mActivity = activity;
        mSimpleFacebook = simpleFacebook;
        mUser = user;
        mUserDatasource = userDatasource;
    }

    public LoginTask getTask() {
        return new LoginTask();
    }

    public class LoginTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            GOPlayCoreHttp coreHttp = GOPlayCoreHttp.getInstance(mActivity.getApplicationContext());
            JSONObject postObj;
            JSONObject response = null;
            try {
                postObj = new JSONObject();
                postObj.put("userType", "facebook");
                // Without a user no fbId goes, and the token comes from the Facebook session.
                postObj.put("fbId", mUser != null ? mUser.getFacebookId() : null);
                if(mUser != null) {
                    postObj.put("accessToken", mUser.getFacebookToken());
                } else {
                    postObj.put("accessToken", mSimpleFacebook.getSession().getAccessToken());
                }
                response = coreHttp.request(
                        "POST",
                        GOPlayCoreHttp.LOGIN,
                        postObj);
                // A statusCode key marks an error reply. In that case, or when content has no
                // item, the user is left unchanged and the reply is still returned.
                if(!response.has("statusCode")){
                    JSONObject content = response.getJSONObject("content");
                    if(content.has("item")) {
                        JSONObject item = content.getJSONObject("item");
                        // getString and getInt throw on a missing key. One absent field stops the
                        // copy at that point and skips updateUser, while the setters already run
                        // stay applied to the shared user.
                        mUser.setScreenName(item.getString("screenName"));
                        mUser.setGoId(item.getInt("id"));
                        mUser.setScreenName(item.getString("screenName"));
                        mUser.setPicURL(item.getString("picURL"));
                        mUser.setCurrentLevel(item.getString("currentLevel"));
                        mUser.setCurrentLevelURL(item.getString("currentLevelURL"));
                        mUser.setTotalizatedRanking(item.getInt("totalizatedRanking"));
                        mUser.setTotalizatedPoints(item.getInt("totalizatedPoints"));
                        mUser.setBalancedPoints(item.getInt("totalizatedBalance"));
                        mUser.setTotalizatedNumberOfBadges(item.getInt("totalizatedNumberOfBadges"));
                        mUserDatasource.updateUser(mUser);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        /**
         * Recupera una instancia del DateTime con el Time Zone UTC por defecto.
         * @return Un objeto DateTime con la fecha actual, usando el Time Zone UTC
         *
         */
        public DateTime newUTCDateTime() {
            // setDefault changes Joda's default zone for the whole process, so every DateTime
            // later created without an explicit zone also uses UTC, not just this one.
            DateTimeZone.setDefault(DateTimeZone.UTC);
            return new DateTime();
        }
    }

}
