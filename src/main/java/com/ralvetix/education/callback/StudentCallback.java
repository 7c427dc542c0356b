package com.ralvetix.education.callback;

public interface StudentCallback {
    /**
     * CourseApi calls onStudentInfoLoaded and onStudentInfoFailure for student info, and the
     * course order pair for orders.
     */
    void onStudentInfoLoaded(String message);
    void onStudentInfoFailure(String errorCode);
    void onCourseOrderCreated(String message);
    void onCourseOrderFailure(String errorCode);
}
