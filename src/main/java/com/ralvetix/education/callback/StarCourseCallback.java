package com.ralvetix.education.callback;

public interface StarCourseCallback {
    void onSuccess(String result);
    void onFailure(String errorMsg);
}
