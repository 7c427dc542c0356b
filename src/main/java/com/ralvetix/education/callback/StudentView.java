/*
 * Two methods: one for a success message and one for an error, both Strings.
 */
package com.ralvetix.education.callback;

public interface StudentView {
    void onSuccess(String message);
    void onFailure(String errorMsg);
}
