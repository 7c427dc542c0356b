/*
 * Success and failure callbacks; the failure carries its error as a String.
 */
package com.ralvetix.education.callback;

public interface BannerCallback {
    void onSuccess(String message);
    void onFailure(String errorCode);
}
