package com.ralvetix.education.callback;

public interface ScheduleCallback {
    void onSuccess5(String message);
    void onFailure7(String errorMsg);
}
