/*
 * A success and failure pair that passes a message or an error String.
 */
package com.ralvetix.education.callback;

public interface SettingsCallback {
    void onSuccess(String message);
    void onFailure(String errorMsg);
}
