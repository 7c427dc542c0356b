package com.ralvetix.education.callback;

public interface StudentCallback {
    /**
     * CourseApi calls onSuccess7 and onFailure9 for student info, and the raw pair for orders.
     */
    void onSuccess7(String message);
    void onFailure9(String errorCode);
    void onRawSuccess(String message);
    void onRawFailure(String errorCode);
}
