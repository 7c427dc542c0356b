/*
 * A success and failure pair; errors arrive as a String named errorCode.
 */
package com.ralvetix.education.callback;

public interface QuestionCallback {
    void onSuccess(String message);
    void onFailure(String errorCode);
}
