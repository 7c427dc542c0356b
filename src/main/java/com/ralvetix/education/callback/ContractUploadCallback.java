package com.ralvetix.education.callback;

public interface ContractUploadCallback {
    void onContractUploaded(String result);
    void onContractUploadFailure(String errorMsg);
}
