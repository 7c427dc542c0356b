/*
 * A success and failure pair, each carrying one String to the implementer.
 */
package com.ralvetix.education.callback;

public interface PaymentCallback {
    void onSuccess(String result);
    void onFailure(String errorMsg);
}
