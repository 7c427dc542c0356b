package com.ralvetix.education.callback;

/**
 * Implementers must also provide onRequestSuccess and onRequestFailure from RequestCallback.
 */
public interface ExtendedCallback extends RequestCallback {
    void onLoading(String result);
    void onRetry(String result);
    void onCancel(String result);
}
