/*
 * Holds the one code of a voucher; MyVoucherAdapter shows it after a fixed label on each row.
 */
package com.ralvetix.education.entities;

/**
 * One exchange voucher.
 */
public class VoucherBean {

    private String verification_code;

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

}
