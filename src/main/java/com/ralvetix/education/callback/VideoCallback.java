/*
 * A success and failure pair carrying either a result or an error message.
 */
package com.ralvetix.education.callback;

public interface VideoCallback {
    void onSuccess(String result);
    void onFailure(String errorMsg);
}
