/*
 * onSexChanged receives a message on success; onChangeFailure receives the error.
 */
package com.ralvetix.education.callback;

public interface LoginCallback {
    void onSexChanged(String message);
    void onChangeFailure(String errorMsg);
}
