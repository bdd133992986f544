/*
 * Refreshes the server session for the locally stored user on a background thread. It first posts
 * the stored device id to the access endpoint. When HttpHandler.checkResponse reports that a
 * re-login is needed, it logs in again with the Facebook id and the live Facebook session token,
 * writes the returned profile to the local database, and repeats the access call. If the token
 * cannot be read, it logs out of Facebook, deletes the local user and opens LoginActivity. All
 * errors are caught and printed, so callers get no result either way.
 */
package com.callarix.vivefan.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.LoginActivity;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.networking.HttpHandler;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import org.json.JSONObject;

/**
 * Clase para manejar el inicio de sesion (reinicio) de la aplicación.
 */
public class AccessOrReloadLoginTask {
	private static final String TAG = AccessOrReloadLoginTask.class.getSimpleName();
	private Activity mActivity;
	private SimpleFacebook mSimpleFacebook;
	private GOPlayCoreHttp mCoreHttp;

	/**
	 * A null simpleFacebook falls back to the instance SimpleFacebook returns for this activity.
	 */
	public AccessOrReloadLoginTask(Activity activity, GOPlayCoreHttp coreHttp, SimpleFacebook simpleFacebook) {
		this.mActivity = activity;
		if (simpleFacebook == null) {
			mSimpleFacebook = SimpleFacebook.getInstance(activity);
		} else {
			mSimpleFacebook = simpleFacebook;
		}
		this.mCoreHttp = coreHttp;
	}

	/**
	 * Returns a new task on each call, since an AsyncTask instance can only be executed once.
	 */
	public AccessOrReloadTask getAccessOrReloadTask() {
		return new AccessOrReloadTask();
	}

	public class AccessOrReloadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				UserDataSource datasource = new UserDataSource(mActivity);
				GOMe user = datasource.getUser();
				// Starts as an empty object, so checkResponse still gets a value when mCoreHttp is
				// null.
				JSONObject response = new JSONObject();
				JSONObject postObj = new JSONObject();
				JSONObject responseLogin = new JSONObject();
				JSONObject accessObj = new JSONObject();

				// With no stored user this throws; the outer catch ends the task without any
				// request.
				accessObj.put("deviceId", user.getDeviceId());
				if (mCoreHttp != null) {
					response = mCoreHttp.request("POST", GOPlayCoreHttp.ACCESS, accessObj);
				}
				Boolean reLogin = HttpHandler.checkResponse(response);
				if (reLogin) {
					Log.d(TAG, "Refreshing login!");
					// Refresca el login
					postObj.put("userType", "facebook");
					postObj.put("fbId", user.getFacebookId());
					
					try { 
						user.setFacebookToken(mSimpleFacebook.getSession().getAccessToken());
						postObj.put("accessToken", mSimpleFacebook.getSession().getAccessToken());
					} catch(Exception e) {
						// Execution continues after logout, so the login request below is still
						// sent, without an accessToken.
						logoutAndGoToLogin();
					}
					if (mCoreHttp != null) {
						responseLogin = mCoreHttp.request("POST", GOPlayCoreHttp.LOGIN, postObj);
					}
					// Throws if the login reply has no "content" object, for example when
					// mCoreHttp is null and responseLogin stays empty. The outer catch then skips
					// the save and the second access call.
					JSONObject content = responseLogin.getJSONObject("content");
					if (content.has("item")) {
						JSONObject item = content.getJSONObject("item");
						user.setScreenName(item.getString("screenName"));
						user.setGoId(item.getInt("id"));
						user.setScreenName(item.getString("screenName"));
						user.setPicURL(item.getString("picURL"));
						user.setCurrentLevel(item.getString("currentLevel"));
						user.setCurrentLevelURL(item.getString("currentLevelURL"));
						user.setTotalizatedRanking(item.getInt("totalizatedRanking"));
						user.setTotalizatedPoints(item.getInt("totalizatedPoints"));
						user.setBalancedPoints(item.getInt("totalizatedBalance"));
						user.setTotalizatedNumberOfBadges(item.getInt("totalizatedNumberOfBadges"));
						user.setFacebookToken(mSimpleFacebook.getSession().getAccessToken());
						datasource.saveUser(user);
					}
					if (mCoreHttp != null) {
						// Repeats the access call with the same device id after re-login; its
						// reply is not read.
						mCoreHttp.request("POST", GOPlayCoreHttp.ACCESS, accessObj);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Finaliza sesiones FB y GOPlay
	 */
	private void logoutAndGoToLogin() {
		// Every callback is empty, so the user deletion and navigation below run at once, without
		// waiting for the logout result.
		mSimpleFacebook.logout(new OnLogoutListener() {
			@Override
			public void onFail(String reason) {
			}

			@Override
			public void onException(Throwable throwable) {
			}

			@Override
			public void onThinking() {
				// Do nothing
			}

			@Override
			public void onLogout() {
			}
		});
		UserDataSource datasource = new UserDataSource(mActivity);
		datasource.deleteUser();
		Intent intent = new Intent(mActivity, LoginActivity.class);
		mActivity.startActivity(intent); 
	}
}
