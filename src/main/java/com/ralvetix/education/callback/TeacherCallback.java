package com.ralvetix.education.callback;

public interface TeacherCallback {

    void onSuccess(String message);
    void onFailure(String errorCode);
    void onPending(String message);
    void onCancel(String errorCode);
    void onTimeout(String errorCode);

}
