package com.ralvetix.education.callback;

public interface RequestCallback {
    /**
     * The API classes call onRequestSuccess with the response data and onRequestFailure with an
     * error message.
     */
    void onRequestSuccess(String result);
    void onRequestFailure(String errorMsg);

}
