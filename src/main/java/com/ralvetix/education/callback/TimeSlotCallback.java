/*
 * Start, success and finish hooks; no failure method is declared here.
 */
package com.ralvetix.education.callback;

public interface TimeSlotCallback {
    void onStart();
    void onSuccess(String message);
    void onFinish();
}
