package com.ralvetix.education.callback;

public interface AddressCallback {
    void onSuccess4(String message);
    void onFailure6(String errorMsg);
}
