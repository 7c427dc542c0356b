package com.ralvetix.education.callback;

/**
 * Both methods are failure handlers; this interface has no success method.
 */
public interface LessonCallback {
    void onFailure2(String message);
    void onFailure(String errorMsg);
}
