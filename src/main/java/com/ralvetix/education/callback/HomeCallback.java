/*
 * A success and failure pair; the failure argument is a String named errorCode.
 */
package com.ralvetix.education.callback;

public interface HomeCallback {
    void onSuccess(String message);
    void onFailure(String errorCode);
}
