/*
 * Loads the bundled font files from the app's assets as Typeface objects, one static method per
 * font, each reading its asset again on every call with nothing cached here.
 */
package com.callarix.vivefan.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

	public static Typeface getHeadlineLightFont(Context c) {
		// The path is relative to the assets root, so each font file must sit under assets/fonts
		// with exactly this name.
		return Typeface.createFromAsset(c.getAssets(),
				"fonts/TelefonicaHeadlineLight.ttf");

	}

	public static Typeface getTextBoldFont(Context c) {
		return Typeface.createFromAsset(c.getAssets(),
				"fonts/TelefonicaText-Bold.ttf");
	}

	public static Typeface getTextRegularFontTypeface(Context c) {
		return Typeface.createFromAsset(c.getAssets(),
				"fonts/TelefonicaText.ttf");
	}

	public static Typeface getTextItalicFont(Context c) {
		return Typeface.createFromAsset(c.getAssets(),
				"fonts/TelefonicaText-Italic.ttf");
	}

	public static Typeface getCapFont(Context c) {
		return Typeface.createFromAsset(c.getAssets(),
				"fonts/TelefonicaCAP.ttf");
	}
}
