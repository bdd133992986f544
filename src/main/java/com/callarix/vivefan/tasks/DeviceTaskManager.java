/*
 * Registers this device with the backend in the background. UpsertDeviceTask gets a GCM
 * registration id and merges device details into the given user through TelephonyDataUtils. It
 * then POSTs the device type, the id and the model to the devices endpoint. When the reply has no
 * statusCode, it stores the returned device id and the GCM id through the user data source. The
 * task's Boolean result is its only signal of success.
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

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTaskManager {

    private static final String TAG = DeviceTaskManager.class.getSimpleName();

    /**
     * Base user passed to recoverDeviceInfo; the user that call returns is the one given the
     * device and GCM ids and written back with updateUser.
     */
    private GOMe mUser;
    private UserDataSource mUserDatasource;
    private Activity mActivity;
    private SimpleFacebook mSimpleFacebook;

    public DeviceTaskManager(Activity activity, final GOMe user, UserDataSource userDatasource) {
        mActivity = activity;
        mUser = user;
        mUserDatasource = userDatasource;
    }

    public UpsertDeviceTask getUpsertDeviceTask() {
        return new UpsertDeviceTask();
    }

    public class UpsertDeviceTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // call web service
            GOPlayCoreHttp coreHttp = GOPlayCoreHttp.getInstance(mActivity.getApplicationContext());
            try {
                JSONObject response = null;
                // getValidGCMRegId yields an empty id when registration throws IOException; then
                // nothing is posted or saved and the task fails.
                String gcmRegId = getValidGCMRegId();
                if (gcmRegId.isEmpty()) return false;

                TelephonyDataUtils tdu = TelephonyDataUtils.getInstance(mActivity);
                GOMe user = tdu.recoverDeviceInfo(mUser);

                JSONObject postDevice = new JSONObject();
                try {
                    postDevice.put("deviceType", "android");
                    postDevice.put("uuid", gcmRegId);
                    postDevice.put("model", user.getModel());

                    response = coreHttp.request(
                            "POST",
                            GOPlayCoreHttp.DEVICES,
                            postDevice);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A reply carrying statusCode is treated as an error, so nothing is stored
                // locally.
                if(!response.has("statusCode") ) {
                    // If the content.item.id path is missing, deviceId stays null, and the user is
                    // still saved with a null device id next to the new GCM id.
                    Integer deviceId = null;
                    try {
                        deviceId = response
                            .getJSONObject("content")
                            .getJSONObject("item")
                            .getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    user.setDeviceId(deviceId);
                    user.setGcmId(gcmRegId);
                    mUserDatasource.updateUser(user);
                }
                // True means registration gave an id and no exception escaped, even when the
                // reply was skipped.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    }

    /**
     * Asks GCM for a registration id under the configured sender id. register blocks on the
     * network, which is why it runs from doInBackground here. An IOException yields the empty
     * string, and callers treat that as failure.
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
