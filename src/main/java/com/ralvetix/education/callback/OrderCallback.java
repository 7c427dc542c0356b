/*
 * Reports an uploaded contract picture, or an upload error message.
 */
package com.ralvetix.education.callback;

public interface OrderCallback {
    void onContractPicUploaded(String message);
    void onContractPicUploadFailure(String errorMsg);
}
