/*
 * Fills a GOMe with the device id and a readable model name using a TelephonyManager kept in
 * static fields. getInstance stores the context first and then builds the single instance, whose
 * constructor reads that context. Every getter reads the shared static manager.
 */
package com.callarix.vivefan.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.callarix.vivefan.models.GOMe;

public class TelephonyDataUtils {

	private static final String TAG = TelephonyDataUtils.class.getSimpleName();

	private static TelephonyManager manager;
	private static TelephonyDataUtils INSTANCE = null;
	private static Context mContext = null;

	/**
	 * Reads mContext, so it only works after getInstance has stored a context.
	 */
	public TelephonyDataUtils() {

		manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

	}

	/**
	 * Replaces mContext on every call, but the manager is bound to the context passed on the first
	 * call.
	 */
	public static TelephonyDataUtils getInstance(Context context) {
		mContext = context;
		if (INSTANCE == null)
			INSTANCE = new TelephonyDataUtils();

		return INSTANCE;
	}

	/**
	 * Changes the passed user in place and returns the same object.
	 */
	public GOMe recoverDeviceInfo(GOMe user) {
		

		user.setUuid(this.getDeviceId());
		user.setModel(this.getDeviceModel());
		
		return user;

	}

	private static String getSimSerialNumber() {
		
		return manager.getSimSerialNumber();
	}

	private static String getSubscriberId() {
		
		return manager.getSubscriberId();
	}

	private static String getSimOperatorName() {
		return manager.getSimOperatorName();
	}

	private static String getSimOperator() {
		return manager.getSimOperator();
	}

	private static String getSimCountryIso() {
		return manager.getSimCountryIso();
	}

	private static String getNeworkOperator() {
		return manager.getNetworkOperator();
	}

	private static String getNeworkOperatorName() {
		return manager.getNetworkOperatorName();
	}

	private static String getDeviceId() {
	
		return manager.getDeviceId();
	}

	/**
	 * For example, manufacturer "acme" with model "X1" gives "Acme X1", and model "acme X1" gives
	 * "Acme X1"; startsWith is case-sensitive, so model "Acme X1" gives "Acme Acme X1".
	 */
	private static String getDeviceModel() {
		
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
		
			return capitalize(model);
		} else {
		
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Returns "" for null or empty input and changes only the first character.
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

}
