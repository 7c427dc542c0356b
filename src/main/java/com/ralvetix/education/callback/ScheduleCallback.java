/*
 * Reports loaded course details as a String, or else an error message.
 */
package com.ralvetix.education.callback;

public interface ScheduleCallback {
    void onCourseDetailLoaded(String message);
    void onCourseDetailFailure(String errorMsg);
}
