/*
 * Holds one coupon for display. Setters store values as given, with no range or format checks.
 */
package com.ralvetix.education.entities;

/**
 * A course coupon. discount is a whole amount; the two times are unix seconds as text.
 */
public class CouponBean {

    /**
     * Kept as text, so leading zeros survive.
     */
    private String verification_code;
    private String name;
    /**
     * An int, so a fractional amount cannot be held here.
     */
    private int discount;
    /**
     * Both times must be parsed to numbers before they are compared: as text, "99" sorts after
     * "100".
     */
    private String start_time;
    private String end_time;

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

}
