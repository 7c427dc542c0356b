/*
 * A success and failure pair, each receiving only one String argument.
 */
package com.ralvetix.education.callback;

public interface SearchCallback {
    void onSuccess(String message);
    void onFailure(String errorCode);
}
