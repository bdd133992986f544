/* Stand-in for Simple Facebook's OnProfileListener (sign-in service). */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public interface OnProfileListener {
    void onComplete(Profile profile);
    void onException(Throwable throwable);
    void onFail(String reason);
}
