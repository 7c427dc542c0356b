package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Adds or edits an address; the outcome goes to the RequestCallback passed in.
 */
public class AddressApi {

    Context context;

    com.ralvetix.education.callback.RequestCallback callback;

    public AddressApi(Context context, com.ralvetix.education.callback.RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param name        联系人姓名
     * @param region      所在省市
     * @param mobile      手机号码
     * @param address     详细地址
     * @param is_default  是否默认地址
     * @param id          地址ID(修改时传，新增可不传)
     */
    public void addAddress(String name, String region, String mobile, String address, int is_default, int id){
        String addrUrl;
        // An id above 0 selects the edit endpoint and is sent as id; 0 or below adds a new
        // address.
        if (id > 0){
            addrUrl = ApiUrls.editAddressUrl;
        } else {
            addrUrl = ApiUrls.addAddressUrl;
        }
        AppUtils.logInfo("addAddress:"+addrUrl +" id:"+id+" name:"+name+" region:"+region+" mobile:"+mobile+" address:"+address+" is_default:"+is_default);
        final RequestParams params = new RequestParams(addrUrl);
        // 添加头信息
        SharedPrefs sp = SharedPrefs.getInstance();
        // The stored user token goes in the XX-Token header of every address request.
        String token = sp.getString(AppConstants.userTokenKey);
        params.addHeader("XX-Token",token);
        params.addHeader("XX-Device-Type","android");
        // 设置参数
        params.addBodyParameter("name",name);
        params.addBodyParameter("region",region);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("address",address);
        // Sent as text, so 1 becomes "1".
        params.addBodyParameter("is_default",""+is_default);
        // 使用地址ID(更新时要传)
        if (id > 0){
            params.addBodyParameter("id",""+id);
        }
        x.http().post(params,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppUtils.logInfo("请求成功-Add_Address"+result);
                // Replies that are not JSON go to onFailure3; JSON replies are parsed into
                // BaseDataBean.
                if (AppUtils.isJsonString(result)){
                    BaseDataBean base = JSON.parseObject(result,BaseDataBean.class);
                    // If parsing gives null, no callback is made.
                    if (base != null){
                        // CODE_SUCCESS passes on only the data field. CODE_TOKEN_INVALID goes to login
                        // without calling the callback. Any other code sends the server message.
                        if (base.getCode() == AppConstants.CODE_SUCCESS){
                            callback.onSuccess2(base.getData());
                        } else if (base.getCode() == AppConstants.CODE_TOKEN_INVALID) {
                            AppUtils.redirectToLogin(context);
                        } else {
                            callback.onFailure3(base.getMsg());
                        }
                    }
                } else {
                    callback.onFailure3("不是json格式");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AppUtils.logInfo("请求失败"+throwable.getMessage());
                callback.onFailure3("请求失败"+throwable.getMessage());
            }

            // Cancel and finish are ignored, so a cancelled request calls nothing.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
