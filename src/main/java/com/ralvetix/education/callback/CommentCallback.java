/*
 * Reports loaded comments as a String, or else an error message.
 */
package com.ralvetix.education.callback;

public interface CommentCallback {
    void onCommentsLoaded(String message);
    void onCommentsFailure(String errorMsg);
}
