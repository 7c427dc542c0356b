package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*生成商城订单*/

public class CreateOrderRequest {

  Context context;

  RequestCallback callback;



  public CreateOrderRequest(Context context, RequestCallback callback){

    this.context=context;

    this.callback = callback;

  }



  /**
   * goods_id, num and remark are always sent, and num goes out unchanged as a string. Student and
   * address ids are added only when positive, so pass 0 to leave them out.
   */
  public void createOrder(int goodid,String num,int studentId,int addressid,String note){

    AppUtils.logInfo("Mall_create_order:"+ ApiUrls.createShopOrderUrl+" goods_id:"+goodid+" num:"+num+" student_id:"+studentId+" address_id:"+addressid+" note:"+note);

    RequestParams params = new RequestParams(ApiUrls.createShopOrderUrl);

    params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));

    params.addHeader("XX-Device-Type","android");

    params.addBodyParameter("goods_id",goodid+"");

    params.addBodyParameter("num",num);

    params.addBodyParameter("remark",note);

    // With 0 or a negative id the field is omitted entirely rather than sent as "0".
    if(studentId>0){

      params.addBodyParameter("student_id",studentId+"");

    }

    if(addressid>0){

      params.addBodyParameter("address_id",addressid+"");

    }

    x.http().post(params, new Callback.CommonCallback<String>() {

      @Override

      public void onSuccess(String result) {

        AppUtils.logInfo("请求成功-Mall_create_order"+result);

        if(AppUtils.isJsonString(result)) {

          BaseDataBean baseBean = JSON.parseObject(result, BaseDataBean.class);

          if(baseBean!=null){

            if(baseBean.getCode() == AppConstants.CODE_SUCCESS){

              // Only the data part of the reply reaches the caller, not the whole JSON string.
              callback.onSuccess2(baseBean.getData());

            }else if(baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID){

              // A CODE_TOKEN_INVALID reply opens login and fires no callback.
              AppUtils.redirectToLogin(context);

            } else{

              callback.onFailure3(baseBean.getMsg());

            }

          }

        }else{

          callback.onFailure3("不是json格式");

        }

      }

      @Override

      public void onError(Throwable ex, boolean isOnCallback) {

        AppUtils.logInfo("请求失败"+ex.getMessage());

        callback.onFailure3("请求失败"+ex.getMessage());

      }

      @Override

      public void onCancelled(Callback.CancelledException cex) {



      }

      @Override

      public void onFinished() {



      }

    });



  }

}
