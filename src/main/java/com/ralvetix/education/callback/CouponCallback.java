/*
 * A success and failure pair, each passing one String to the implementer.
 */
package com.ralvetix.education.callback;

public interface CouponCallback {
    void onSuccess(String message);
    void onFailure(String errorMsg);
}
