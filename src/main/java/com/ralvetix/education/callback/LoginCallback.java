package com.ralvetix.education.callback;

public interface LoginCallback {
    void onSuccess(String message);
    void onFailure2(String errorMsg);
}
