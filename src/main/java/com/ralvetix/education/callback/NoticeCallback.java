/*
 * Reports a loaded ad list as a String, or else an error message.
 */
package com.ralvetix.education.callback;

public interface NoticeCallback {
    void onAdListLoaded(String message);
    void onAdListFailure(String errorMsg);
}
