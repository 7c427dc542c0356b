package com.ralvetix.education.callback;

public interface OrderCallback {
    void onSuccess8(String message);
    void onFailure10(String errorMsg);
}
