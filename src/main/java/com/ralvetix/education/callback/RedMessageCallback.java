package com.ralvetix.education.callback;

public interface RedMessageCallback {
    void onSuccess(String message);
    void onFailure(String errorCode);
}
