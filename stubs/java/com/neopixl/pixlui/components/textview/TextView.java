/* Stand-in for PixlUI's TextView (a UI library not served by any registry): a plain TextView. */
package com.neopixl.pixlui.components.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
