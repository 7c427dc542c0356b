package com.ralvetix.education.callback;

public interface SearchResultCallback {
    void onSuccess(String message);
    void onFailure(String errorCode);
}
