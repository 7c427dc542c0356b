package com.ralvetix.education.callback;

/**
 * Implementers must also provide onSuccess2 and onFailure3 from RequestCallback.
 */
public interface ExtendedCallback extends RequestCallback {
    void onLoading(String result);
    void onRetry(String result);
    void onCancel(String result);
}
