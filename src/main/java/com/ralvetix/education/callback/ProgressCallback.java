package com.ralvetix.education.callback;

public interface ProgressCallback {
    /**
     * Receives an int status rather than a String message.
     */
    void onStatus(int result);
    void onFailure4(String errorMsg);
}
