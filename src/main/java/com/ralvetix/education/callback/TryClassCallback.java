/*
 * A success and failure pair; the failure String is named errorCode.
 */
package com.ralvetix.education.callback;

public interface TryClassCallback {
    void onSuccess(String message);
    void onFailure(String errorCode);
}
