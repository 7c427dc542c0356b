package com.ralvetix.education.callback;

public interface CommentCallback {
    void onSuccess6(String message);
    void onFailure8(String errorMsg);
}
