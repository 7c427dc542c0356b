package com.ralvetix.education.callback;

public interface AvatarChangeCallback {
    void onChangeFailure(String errorMsg);
    void onAvatarChanged(String avatarUrl);
}
