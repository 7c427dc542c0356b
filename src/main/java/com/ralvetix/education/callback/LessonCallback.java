/*
 * Reports a changed avatar URL, or a message when the change fails.
 */
package com.ralvetix.education.callback;

public interface LessonCallback {
    void onChangeFailure(String errorMsg);
    void onAvatarChanged(String avatarUrl);
}
