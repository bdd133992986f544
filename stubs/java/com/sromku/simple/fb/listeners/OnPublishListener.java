/* Stand-in for Simple Facebook's OnPublishListener (sign-in service). */
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {
    void onComplete(String postId);
    void onException(Throwable throwable);
    void onFail(String reason);
}
