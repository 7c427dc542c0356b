package com.ralvetix.education.callback;

public interface NoticeCallback {
    void onSuccess3(String message);
    void onFailure5(String errorMsg);
}
