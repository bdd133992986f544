/*
 * Posts the given user's device id to the server's access endpoint on a background thread and
 * passes the reply to HttpHandler.handleResponse with the activity. It returns the reply, or null
 * if the request failed.
 */
package com.callarix.vivefan.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.networking.HttpHandler;

import org.json.JSONObject;

/**
 * Clase para manejar el acceso del usuario con el dispositivo asociado.
 */
public class AccessTaskManager {

	private static final String TAG = AccessTaskManager.class.getSimpleName();
	private Activity mActivity;
	private GOMe mUser;

	/**
	 * Leaves mUser null. A task from this instance then fails at getDeviceId; the exception is
	 * caught and null is returned.
	 */
	public AccessTaskManager(Activity activity) {
		this.mActivity = activity;
	}

	public AccessTaskManager(Activity activity, GOMe user) {
		this.mActivity = activity;
		this.mUser = user;
	}

	public AccessTask getTask() {
		return new AccessTask();
	}

	public class AccessTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			GOPlayCoreHttp coreHttp = GOPlayCoreHttp.getInstance(mActivity.getApplicationContext());
			// Set on the instance that getInstance returns before each access request.
			coreHttp.setAllowUnknownHosts(false);
			JSONObject response = null;
			try {
				JSONObject postObj = new JSONObject();
				postObj.put("deviceId", mUser.getDeviceId());
				response = coreHttp.request("POST", GOPlayCoreHttp.ACCESS, postObj);
				HttpHandler.handleResponse(mActivity, response);
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Null when an exception occurred before the request returned.
			return response;
		}
	}

}
