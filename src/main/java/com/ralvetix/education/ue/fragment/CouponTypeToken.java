/*
 * Subclassing TypeToken keeps the generic type CommonBean<CouponBean>, so getType() gives Gson the
 * full type needed to parse a coupon response.
 */
package com.ralvetix.education.ue.fragment;

import com.google.gson.reflect.TypeToken;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.CouponBean;

class CouponTypeToken extends TypeToken<CommonBean<CouponBean>> {
    final CouponListFragment fragment;

    CouponTypeToken(CouponListFragment fragment) {
        this.fragment = fragment;
    }
}
