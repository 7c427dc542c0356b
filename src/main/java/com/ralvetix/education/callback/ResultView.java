/*
 * A success and failure pair in which both methods receive their text as result.
 */
package com.ralvetix.education.callback;

public interface ResultView {
    void onSuccess(String result);
    void onFailure(String result);
}
