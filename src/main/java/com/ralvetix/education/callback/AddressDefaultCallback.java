package com.ralvetix.education.callback;

public interface AddressDefaultCallback {
    void onSuccess(String result);
    void onFailure(String result);
}
