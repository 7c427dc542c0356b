package com.ralvetix.education.callback;

public interface SexChangeCallback {
    void onSexChanged(String message);
    void onChangeFailure(String errorMsg);
}
