package com.ralvetix.education.callback;

public interface StudentCallback {
    /**
     * CourseApi calls onStudentInfoLoaded and onStudentInfoFailure for student info, and the raw pair for orders.
     */
    void onStudentInfoLoaded(String message);
    void onStudentInfoFailure(String errorCode);
    void onRawSuccess(String message);
    void onRawFailure(String errorCode);
}
