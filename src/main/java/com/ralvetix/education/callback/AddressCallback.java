/*
 * Two String callbacks: onOrderCancelled for success, and onCancelOrderFailure for its error.
 */
package com.ralvetix.education.callback;

public interface AddressCallback {
    void onOrderCancelled(String message);
    void onCancelOrderFailure(String errorMsg);
}
