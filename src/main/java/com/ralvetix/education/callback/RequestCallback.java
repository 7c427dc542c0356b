package com.ralvetix.education.callback;

public interface RequestCallback {
    /**
     * The API classes call onSuccess2 with the response data and onFailure3 with an error message.
     */
    void onSuccess2(String result);
    void onFailure3(String errorMsg);

}
