package com.ralvetix.education.callback;

public interface ContractTypeCallback {
    void onSuccess(String message);
    void onFailure(String errorMsg);
}
