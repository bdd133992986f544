/*
 * Keeps four notification switches in the default SharedPreferences and turns them into lists of
 * GOSetting. Every list uses the same fixed order: live events, prizes, sponsors, favourite
 * content. updateSettings reads the list by position, so a list passed back must keep that order.
 * getSettings reads the stored values, and getSettingsOfUser builds the same list from a GOMe
 * without touching the preferences.
 */
package com.callarix.vivefan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.models.GOSetting;

import java.util.ArrayList;
import java.util.List;

public class SettingsUtils {

	/**
	 * Preference keys; the *_TEXT values below are the labels shown with each switch.
	 */
	private static String LIVE_EVENTS = "shared_live_events";
	private static String NEW_PRIZES = "shared_new_prizes";
	private static String NEW_SPONSORS = "shared_new_sponsors";
	private static String FAV_CONTENT = "shared_fav_content";

	public static String LIVE_EVENTS_TEXT = "Eventos Live";
	public static String NEW_PRIZES_TEXT = "Nuevos premios";
	public static String NEW_SPONSORS_TEXT = "Nuevos patrocinios";
	public static String FAV_CONTENT_TEXT = "Contenidos favoritos";

	/**
	 * Needs at least four items in getSettings order; item 0 is saved as live events and item 3 as
	 * favourite content, and anything past index 3 is ignored.
	 */
	public static void updateSettings(Context c, List<GOSetting> lista) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(LIVE_EVENTS, lista.get(0).getChecked());
		editor.putBoolean(NEW_PRIZES, lista.get(1).getChecked());
		editor.putBoolean(NEW_SPONSORS, lista.get(2).getChecked());
		editor.putBoolean(FAV_CONTENT, lista.get(3).getChecked());
		// commit writes to disk before returning, and its success result is not checked.
		editor.commit();
	}

	public static List<GOSetting> getSettings(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		List<GOSetting> settings = new ArrayList<GOSetting>();
		// A switch that was never saved reads as true, so a fresh install shows every notification
		// on.
		settings.add(new GOSetting(LIVE_EVENTS_TEXT, prefs.getBoolean(LIVE_EVENTS, true)));
		settings.add(new GOSetting(NEW_PRIZES_TEXT, prefs.getBoolean(NEW_PRIZES, true)));
		settings.add(new GOSetting(NEW_SPONSORS_TEXT, prefs.getBoolean(NEW_SPONSORS, true)));
		settings.add(new GOSetting(FAV_CONTENT_TEXT, prefs.getBoolean(FAV_CONTENT, true)));
		return settings;
	}

	/**
	 * The context is not used; values come only from the user object.
	 */
	public static List<GOSetting> getSettingsOfUser(Context c, GOMe usuario) {
		List<GOSetting> settings = new ArrayList<GOSetting>();
		settings.add(new GOSetting(LIVE_EVENTS_TEXT, usuario
				.getSettingNotificationLiveEvent()));
		settings.add(new GOSetting(NEW_PRIZES_TEXT, usuario
				.getSettingNotificationPrizes()));
		settings.add(new GOSetting(NEW_SPONSORS_TEXT, usuario
				.getSettingNotificationSponsors()));
		settings.add(new GOSetting(FAV_CONTENT_TEXT, usuario
				.getSettingNotificationLiked()));
		return settings;
	}
}
