package com.ralvetix.education.callback;

public interface CourseCallback {
    /**
     * Method names carry numbers, so implementers must match these exact names.
     */
    void onSuccess9(String result);
    void onFailure11(String errorMsg);
}
