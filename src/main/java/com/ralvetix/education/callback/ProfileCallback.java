/*
 * A success and failure pair, both taking a single String argument.
 */
package com.ralvetix.education.callback;

public interface ProfileCallback {
    void onSuccess(String message);
    void onFailure(String errorMsg);
}
