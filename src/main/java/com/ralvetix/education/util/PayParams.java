/*
 * Holds the seven fields of a WeChat Pay request. Each setter returns this, so a caller can chain
 * the values in and then call toWeChatPayManager to send them.
 */
package com.ralvetix.education.util;

public class PayParams {
    public  String appId;
    public  String partnerId;
    public  String prepayId;
    public  String packageValue;
    public  String nonceStr;
    public  String timeStamp;
    public  String sign;

    /**
     * The manager keeps this same object, not a copy, and reads the fields only when its request
     * is built, so setters called before WeChatPayManager.register still take effect.
     */
    public WeChatPayManager toWeChatPayManager(){
        return new WeChatPayManager(this);
    }

    public String getAppId() {
        return appId;
    }

    public PayParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }


    public String getPartnerId() {
        return partnerId;
    }

    public PayParams setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public PayParams setPrepayId(String prepayId) {
        this.prepayId = prepayId;
        return this;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public PayParams setPackageValue(String packageValue) {
        this.packageValue = packageValue;
        return this;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public PayParams setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
        return this;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public PayParams setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public PayParams setSign(String sign) {
        this.sign = sign;
        return this;
    }


}
