package com.ralvetix.education.callback;

public interface DxCodeCallback {
    void onSuccess(String message);
    void onFailure(String errorMsg);
}
