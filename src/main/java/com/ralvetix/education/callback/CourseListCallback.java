/*
 * Success and failure, plus a separate onOrgStarred result, each taking one String.
 */
package com.ralvetix.education.callback;

public interface CourseListCallback {
    void onSuccess(String message);
    void onFailure(String errorCode);
    void onOrgStarred(String result);
}
