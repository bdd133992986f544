/*
 * Signs a Facebook user in to the GOPlay server and keeps the local user record and push-device
 * registration in step. onPreExecute swaps the sign-in button for a progress bar. doInBackground
 * tries a login with the Facebook id and token. A reply with "statusCode" leads to creating the
 * user and then registering a device. Otherwise the returned profile is copied into mUser, saved
 * or updated locally, and the server device is synced when the GCM id changed. onPostExecute opens
 * the next screen and finishes the activity on success, or restores the button on failure. mUser
 * is mutated throughout and is the object written to the database.
 */
package com.callarix.vivefan.tasks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.SponsorsActivity;
import com.callarix.vivefan.TutorialActivity;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.networking.GOConfig;
import com.callarix.vivefan.utils.TelephonyDataUtils;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.IOException;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clase para manejar el inicio de sesion (autenticacion) de la aplicación.
 */
public class AuthTaskManager {

	private static final String TAG = AuthTaskManager.class.getSimpleName();
	private Activity mActivity;
	private GOMe mUser;
	private SimpleFacebook mSimpleFacebook;
	private UserDataSource mUserDatasource;
	private Button mSignInBtn;
	private ProgressBar mProgress;

	public AuthTaskManager(Activity activity, GOMe user, SimpleFacebook simpleFacebook, Button signinbtn, ProgressBar progress) {
		this.mActivity = activity;
		this.mSimpleFacebook = simpleFacebook;
		this.mUserDatasource = new UserDataSource(activity);
		this.mUser = user;
		this.mSignInBtn = signinbtn;
		this.mProgress = progress;
	}

	/**
	 * This is a blocking network call, so it runs from doInBackground. An IOException yields "",
	 * and with that no device is sent or stored.
	 */
	public String getValidGCMRegId() {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mActivity);
		String gcmRegId = "";
		try {
			gcmRegId = gcm.register(GOConfig.SENDER_ID);
		} catch (IOException ignore) {}
		return gcmRegId;
	}

	/**
	 * A new task on each call, since an AsyncTask instance runs only once.
	 */
	public LoginOrCreateTask getLoginOrCreateTask() {
		return new LoginOrCreateTask();
	}

	public class LoginOrCreateTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hiding the button while the request runs prevents a second sign-in from starting in
			// parallel.
			mSignInBtn.setActivated(false);
			mSignInBtn.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			JSONObject postObj;
			GOPlayCoreHttp coreHttp = GOPlayCoreHttp.getInstance(mActivity.getApplicationContext());
			coreHttp.setAllowUnknownHosts(false);

			try {
				postObj = new JSONObject();
				postObj.put("userType", "facebook");
				postObj.put("fbId", mUser.getFacebookId());

				// A token already on mUser is kept; only a missing one is read from the Facebook
				// session.
				if (mUser.getFacebookToken() == null) {
					mUser.setFacebookToken(mSimpleFacebook.getSession().getAccessToken());
				}
				postObj.put("accessToken", mUser.getFacebookToken());

				JSONObject responseLogin = coreHttp.request("POST", GOPlayCoreHttp.LOGIN, postObj);

				// Any reply carrying "statusCode" takes the create path, not only a missing user.
				if (responseLogin.has("statusCode")) {
					// El usuario no existe entonces lo creamos en GO y lo guardamos
					postObj = new JSONObject();
					JSONObject postDevice = new JSONObject();

					postObj.put("userType", "facebook");
					// Sends the device's time zone ID, such as "Europe/Madrid".
					postObj.put("timezone", TimeZone.getDefault().getID());
					postObj.put("fbId", mUser.getFacebookId());
					postObj.put("accessToken", mUser.getFacebookToken());

					JSONObject responseAddUser = coreHttp.request("POST", GOPlayCoreHttp.USER, postObj);
					JSONObject content = responseAddUser.getJSONObject("content");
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
						mUser.setTotalizatedNumberOfBadges(item.getInt("totalizatedNumberOfBadges"));
						// Device and GCM ids are cleared before the first save, so the stored user
						// has none until registration succeeds.
						mUser.setDeviceId(null);
						mUser.setGcmId(null);
						mUser.setSettingNotificationLiked(item.getBoolean("settingNotificationLiked"));
						mUser.setSettingNotificationLiveEvent(item.getBoolean("settingNotificationLiveEvent"));
						mUser.setSettingNotificationPrizes(item.getBoolean("settingNotificationPrizes"));
						mUser.setSettingNotificationSponsors(item.getBoolean("settingNotificationSponsors"));

						mUserDatasource.saveUser(mUser);

						final String gcmRegId = getValidGCMRegId();
						// Registration failure still counts as a successful sign-in; the user is
						// saved with no device.
						if (gcmRegId.isEmpty()) return true;
						TelephonyDataUtils tdu = TelephonyDataUtils.getInstance(mActivity);
						// mUser is replaced by the object recoverDeviceInfo returns, and the
						// device model is read from it below.
						mUser = tdu.recoverDeviceInfo(mUser);
						postDevice.put("deviceType", "android");
						postDevice.put("uuid", gcmRegId);
						postDevice.put("model", mUser.getModel());
						JSONObject responseAddDevice = coreHttp.request("POST", GOPlayCoreHttp.DEVICES, postDevice);
						// The device and GCM ids are stored only when the device reply lacks
						// "statusCode"; otherwise the user stays without them and the result is
						// still true.
						if (!responseAddDevice.has("statusCode")) {
							Integer deviceId = responseAddDevice.getJSONObject("content").getJSONObject("item").getInt("id");
							mUser.setDeviceId(deviceId);
							mUser.setGcmId(gcmRegId);
							mUserDatasource.updateUser(mUser);
						}
						return true;
					}

				} else {
    	
					// Validamos un usuario FB que existe tanto en GOPlay como en la BD celular
					JSONObject content = responseLogin.getJSONObject("content");

					if (content.has("item")) {
						// GO Login OK
						JSONObject item = content.getJSONObject("item");
						// Guardamos valores de usuario en el objeto GOMe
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
						mUser.setSettingNotificationLiked(item.getBoolean("settingNotificationLiked"));
						mUser.setSettingNotificationLiveEvent(item.getBoolean("settingNotificationLiveEvent"));
						mUser.setSettingNotificationPrizes(item.getBoolean("settingNotificationPrizes"));
						mUser.setSettingNotificationSponsors(item.getBoolean("settingNotificationSponsors"));

						// Guarda o actualiza el usuario en la bd local
						GOMe userLoggedLocalDatasource = mUserDatasource.getUser();
						if (userLoggedLocalDatasource == null) {
							mUserDatasource.saveUser(mUser);
						} else {
							mUserDatasource.updateUser(mUser);
						}

						String gcmRegId = getValidGCMRegId();
						// Device sync runs when registration gave an id and no GCM id is stored or
						// the stored one differs from the fresh one, which is then stored.
						if (!gcmRegId.isEmpty() && (mUser.getGcmId() == null || (mUser.getGcmId() != null && !gcmRegId.equals(mUser.getGcmId())))) {
							//valida con el API de GOplay
							
							JSONObject responseDevice = new JSONObject();
							// Lists the user's devices on the server so the fresh registration id
							// can be matched to an existing device by its uuid.
							JSONObject responseGet = coreHttp.request("GET", GOPlayCoreHttp.DEVICES, null);
							JSONObject contentGet = responseGet.getJSONObject("content");
														
							Boolean isUpdate = false;
							// Without a "collection", neither PUT nor POST is sent, yet the fresh
							// GCM id is still stored below.
							if (contentGet.has("collection")) {
								JSONArray deviceCollection = contentGet.getJSONArray("collection"); 						
								for (int i = 0; i < deviceCollection.length(); i++) {
									JSONObject device = (JSONObject)deviceCollection.get(i);
									if (gcmRegId.equals(device.getString("uuid"))) {
										mUser.setDeviceId(device.getInt("id"));
										isUpdate = true;
										break;
									}
								}
								
								if (isUpdate) {
									JSONObject putDevice = new JSONObject();	
									putDevice.put("id", mUser.getDeviceId());
									putDevice.put("uuid", gcmRegId);
									// Updates the matched server device with the registration id;
									// the reply is not read.
									coreHttp.request("PUT", GOPlayCoreHttp.DEVICES, putDevice);
								} else {
									JSONObject postDevice = new JSONObject();
									postDevice.put("deviceType", "android");
									postDevice.put("uuid", gcmRegId);
									postDevice.put("model", mUser.getModel());
									JSONObject addDevice = coreHttp.request("POST", GOPlayCoreHttp.DEVICES, postDevice);	
									// Throws if the reply lacks content.item. The catch then
									// returns false, while the local save or update above remains.
									Integer deviceId = addDevice.getJSONObject("content").getJSONObject("item").getInt("id");
									mUser.setDeviceId(deviceId);
								}
							}
						
							mUser.setGcmId(gcmRegId);
							mUserDatasource.updateUser(mUser);
						}

						return true;
					}  
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Reached on any exception or when the login or creation reply lacks an item; earlier
			// local writes are kept.
			return false;
		}

		/**
		 * Runs on the UI thread with the value doInBackground returned.
		 */
		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			if (result) {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
				// Defaults to false, so the tutorial opens until that preference has been set.
				boolean control =  preferences.getBoolean(GOConfig.SPTAG_ADDED_FB_FRIENDS_PREVIOUSLY, false);
				Intent intent;
				if (control) {
					intent = new Intent(mActivity, SponsorsActivity.class);
				} else {
					intent = new Intent(mActivity, TutorialActivity.class);
				}
				mActivity.startActivity(intent);
				// Finishing removes the sign-in screen from the back stack.
				mActivity.finish();
			} else {
				// On failure the button comes back so the user can try again.
				mSignInBtn.setActivated(true);
				mSignInBtn.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Sets Joda-Time's process-wide default zone to UTC, which also affects every later
		 * DateTime built without an explicit zone, then returns the current instant in UTC.
		 */
		public DateTime newUTCDateTime() {
			DateTimeZone.setDefault(DateTimeZone.UTC);
			return new DateTime();
		}
	}
}
