package com.ralvetix.education.callback;

public interface VersionCheckCallback {
    void onSuccess(String message);
    void onFailure(String errorMsg);
}
