package com.telrilia.pictogramas;

import android.app.Activity;

/**
 * The running game Activity, set by MonkeyGame. c_Integration reads the match from its intent,
 * uses it as the context for GOPlayCoreHttp and finishes it once the match is cancelled.
 */
class MonkeyConfig{
	static Activity GLOBAL_ACTIVITY=null;
}
