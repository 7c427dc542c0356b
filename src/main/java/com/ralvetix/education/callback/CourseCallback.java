/*
 * Reports the result text of an uploaded contract, or an upload error.
 */
package com.ralvetix.education.callback;

public interface CourseCallback {
    void onContractUploaded(String result);
    void onContractUploadFailure(String errorMsg);
}
