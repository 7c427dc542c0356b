package com.ralvetix.education.callback;

public interface ProgressCallback {
    /**
     * Receives the message count as an int rather than a String message.
     */
    void onMessageCountLoaded(int result);
    void onMessageCountFailure(String errorMsg);
}
