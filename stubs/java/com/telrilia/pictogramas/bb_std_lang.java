/*
 * Stand-in for the Monkey X runtime's language support: the empty array, printing to the log and
 * splitting on a literal separator.
 */
package com.telrilia.pictogramas;

import android.util.Log;

import java.util.ArrayList;

class bb_std_lang {
    static final int[] emptyIntArray = new int[0];

    static int print(String str) {
        Log.i("pictogramas", str);
        return 0;
    }

    /** Splits on the literal separator and keeps every piece, trailing empty ones included. */
    static String[] split(String str, String sep) {
        ArrayList<String> pieces = new ArrayList<String>();
        int from = 0;
        for (int at; (at = str.indexOf(sep, from)) != -1; from = at + sep.length()) {
            pieces.add(str.substring(from, at));
        }
        pieces.add(str.substring(from));
        return pieces.toArray(new String[0]);
    }
}
