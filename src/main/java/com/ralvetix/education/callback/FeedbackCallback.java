/*
 * A success and failure pair that passes a result or an error String.
 */
package com.ralvetix.education.callback;

public interface FeedbackCallback {
    void onSuccess(String result);
    void onFailure(String errorMsg);
}
