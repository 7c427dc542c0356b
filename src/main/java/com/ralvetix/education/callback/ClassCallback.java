/*
 * A generic success and failure pair, each taking a single String argument.
 */
package com.ralvetix.education.callback;

public interface ClassCallback {
    void onSuccess(String message);
    void onFailure(String errorCode);
}
