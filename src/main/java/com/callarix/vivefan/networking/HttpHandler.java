package com.callarix.vivefan.networking;

import android.app.Activity;
import android.content.Intent;

import com.callarix.vivefan.LoginActivity;
import com.callarix.vivefan.database.UserDataSource;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHandler implements HttpStatus {


    /**
     * This method verify an special status code respone.
     * @param response json responde
     * @return Return false by DEFAULT. Return true when status code are 401.
     * @throws JSONException
     * */
    public static Boolean checkResponse(JSONObject response) throws JSONException{

        // A missing statusCode key leaves this null, so the method returns false; a non-numeric
        // value makes getInt throw JSONException.
        Integer statusCode = null;

        if (response.has("statusCode"))
            statusCode = response.getInt("statusCode");

        if (statusCode != null) {
            if (statusCode == SC_UNAUTHORIZED ){ // 401
                return true;
            }
        }


        return  false;
    }

    /**
     * This method handler a json response with especial statusCode
     * @throws JSONException
     * */
    public static void handleResponse(final Activity activity, JSONObject response) throws JSONException {
        UserDataSource datasource;
        Integer statusCode = null;

        if (response.has("statusCode"))
            statusCode = response.getInt("statusCode");

        if (statusCode != null) {
            // Acts only on 403 and only while the activity is alive and not finishing; any other
            // code, or no code at all, does nothing.
            if (statusCode == SC_FORBIDDEN && (activity!= null && !activity.isFinishing()) ){ // 403
                datasource = new UserDataSource(activity);
                datasource.deleteUser();
                // Every listener callback is empty, so the steps below run regardless of how the
                // logout turns out.
                SimpleFacebook.getInstance(activity).logout(new OnLogoutListener() {
                    @Override
                    public void onLogout() {
                    }

                    @Override
                    public void onThinking() {
                    }

                    @Override
                    public void onFail(String reason) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
                SimpleFacebook.getInstance(activity).clean();
                Intent main = new Intent(activity,LoginActivity.class);
                // As at logout, the screens below go too, so Back cannot return to them.
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(main);
                // Finishing after starting LoginActivity keeps this screen off the back stack once
                // the login screen is shown.
                activity.finish();
            }
        }
    }
}
