/*
 * Creates a backend user from a Facebook session and keeps this device's push registration in step
 * with it. AddUserTask POSTs the user and copies the returned profile onto the user object. It
 * then registers the device with a fresh GCM id and saves the device and GCM ids with saveUser.
 * UpdateDeviceTask reads the stored user and asks GCM again; only if the id changed does it PUT
 * the new id under the stored device id and save it locally. Both tasks print failures and carry
 * on.
 */
package com.callarix.vivefan.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.networking.GOConfig;
import com.callarix.vivefan.utils.TelephonyDataUtils;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.IOException;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTaskManager {

    private static final String TAG = UserTaskManager.class.getSimpleName();

    private GOMe mUser;
    private UserDataSource mUserDatasource;
    private Activity mActivity;
    private SimpleFacebook mSimpleFacebook;
    private List<String> mFacebookInfo;

    public UserTaskManager(Activity activity,
                           SimpleFacebook simpleFacebook,
                           final GOMe user,
                           UserDataSource userDatasource) {
        mActivity = activity;
        mSimpleFacebook = simpleFacebook;
        mUser = user;
        mUserDatasource = userDatasource;
    }

    public AddUserTask getAddUserTask() {
        return new AddUserTask();
    }

    public UpdateDeviceTask getUpdateDeviceTask() {
        return new UpdateDeviceTask();
    }

    public class UpdateDeviceTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            GOPlayCoreHttp coreHttp = GOPlayCoreHttp.getInstance(mActivity.getApplicationContext());
            try {
                // Reads the user from the data source rather than mUser, so the comparison is
                // against the last saved GCM id.
                GOMe user = mUserDatasource.getUser();
                // A failed registration yields an empty id, which is never sent or stored.
                String gcmRegId = getValidGCMRegId();
                // Stored id A with new id B sends a PUT of {id: device id, uuid: B} and then saves
                // B; if GCM returns A again, nothing is sent or saved.
                if (!gcmRegId.isEmpty() && !gcmRegId.equals(user.getGcmId())) {
                    JSONObject postDevice = new JSONObject();
                    postDevice.put("id", user.getDeviceId());
                    postDevice.put("uuid", gcmRegId);
                    coreHttp.request(
                            "PUT",
                            GOPlayCoreHttp.DEVICES,
                            postDevice);
                    // The reply is not inspected; the new id is saved whenever the request returns
                    // without throwing.
                    user.setGcmId(gcmRegId);
                    mUserDatasource.saveUser(user);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }
    }

    public class AddUserTask extends AsyncTask<Void, Void, JSONObject> {
            @Override
            protected JSONObject doInBackground(Void... params) {
                // call web service
                GOPlayCoreHttp coreHttp = GOPlayCoreHttp.getInstance(mActivity.getApplicationContext());
                JSONObject userResponse = null;
                JSONObject deviceResponse = null;

                JSONObject postUser = new JSONObject();
                try {
                    postUser.put("userType", "facebook");
                    // Sends the device's default time zone as its ID string.
                    postUser.put("timezone", TimeZone.getDefault().getID());
                    postUser.put("fbId", mUser.getFacebookId());
                    // The token always comes from the Facebook session here, never from the user.
                    postUser.put("accessToken", mSimpleFacebook.getSession().getAccessToken());
                    userResponse = coreHttp.request(
                            "POST",
                            GOPlayCoreHttp.USER,
                            postUser);
                    // There is no statusCode check here. A reply without content throws at this
                    // point, the exception is printed, and userResponse still holds that reply
                    // while the user stays untouched.
                    JSONObject content = userResponse.getJSONObject("content");
                    if (content.has("item")) {
                        JSONObject item = content.getJSONObject("item");
                        mUser.setScreenName(item.getString("screenName"));
                        mUser.setGoId(item.getInt("id"));
                        mUser.setScreenName(item.getString("screenName"));
                        mUser.setPicURL(item.getString("picURL"));
                        mUser.setCurrentLevel(item.getString("currentLevel"));
                        mUser.setCurrentLevelURL(item.getString("currentLevelURL"));
                        mUser.setTotalizatedRanking(item.getInt("totalizatedRanking"));
                        mUser.setTotalizatedPoints(item.getInt("totalizatedPoints"));
                        mUser.setBalancedPoints(item.getInt("totalizatedBalance"));
                        // mUser is not saved at this point; the only save in this task is the
                        // saveUser call after device registration.
                        mUser.setTotalizatedNumberOfBadges(
                                item.getInt("totalizatedNumberOfBadges"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even when user creation failed, so a device can be registered without a
                // user reply. A failed registration (an empty id) registers no device.
                String gcmRegId = getValidGCMRegId();
                if (gcmRegId.isEmpty()) return userResponse;

                TelephonyDataUtils tdu = TelephonyDataUtils.getInstance(mActivity);
                GOMe user = tdu.recoverDeviceInfo(mUser);

                JSONObject postDevice = new JSONObject();
                try {
                    postDevice.put("deviceType", "android");
                    postDevice.put("uuid", gcmRegId);
                    postDevice.put("model", user.getModel());

                    deviceResponse = coreHttp.request(
                            "POST",
                            GOPlayCoreHttp.DEVICES,
                            postDevice);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null device reply is checked here, and the record is written with saveUser
                // rather than updateUser.
                if (deviceResponse != null && !deviceResponse.has("statusCode")) {
                    // A missing content.item.id leaves deviceId null, and the user is saved with
                    // it anyway.
                    Integer deviceId = null;
                    try {
                        deviceId = deviceResponse
                                .getJSONObject("content")
                                .getJSONObject("item")
                                .getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    user.setDeviceId(deviceId);
                    user.setGcmId(gcmRegId);
                    mUserDatasource.saveUser(user);
                }
                // The device outcome never shows in the result; callers get only the user reply,
                // or null if the user request threw.
                return userResponse;
            }
        }

    /**
     * Same steps as DeviceTaskManager's version: a blocking GCM register call, returning the empty
     * string on IOException.
     */
    public String getValidGCMRegId() {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mActivity);
        String regid = "";
        try {
            regid = gcm.register(GOConfig.SENDER_ID);
        } catch (IOException ex) {
        }
        return regid;
    }

}
