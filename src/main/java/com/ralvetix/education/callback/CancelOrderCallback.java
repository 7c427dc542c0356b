package com.ralvetix.education.callback;

public interface CancelOrderCallback {
    void onOrderCancelled(String message);
    void onCancelOrderFailure(String errorMsg);
}
