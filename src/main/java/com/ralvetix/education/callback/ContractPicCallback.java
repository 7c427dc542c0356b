package com.ralvetix.education.callback;

public interface ContractPicCallback {
    void onContractPicUploaded(String message);
    void onContractPicUploadFailure(String errorMsg);
}
