package com.ralvetix.education.callback;

/**
 * Implementers must also provide onRequestSuccess and onRequestFailure from RequestCallback.
 */
public interface ExtendedCallback extends RequestCallback {
    void onTeacherCoursesLoaded(String result);
    void onTeacherStarred(String result);
    void onTeacherCoursesFailure(String errorMsg);
}
