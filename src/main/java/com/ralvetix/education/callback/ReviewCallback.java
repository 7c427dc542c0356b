/*
 * Success, failure, purchase and paid-order results, plus a separate failure for the order-status
 * request.
 */
package com.ralvetix.education.callback;

public interface ReviewCallback {
    void onSuccess(String message);
    void onFailure(String errorCode);
    void onPurchased(String message);
    void onOrderPaid(String result);
    void onOrderStatusFailure(String errorMsg);
}
