package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.BaseBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*机构列表*/

public class OrgListRequest {

  private Context context;

  RequestCallback callback;

  public OrgListRequest(Context context, RequestCallback callback){

    this.context = context;

    this.callback = callback;

  }



  /**
   * This request sends no token header. Page size is fixed at 10 items per page.
   */
  public void fetchOrgList(String area, int type, String order, double lon, double lat,int page){

    AppUtils.logInfo("area:"+area+" curriculum_type:"+type+" order:"+order+" lat:"+lon+" lon:"+lat+" page:"+page);

    AppUtils.logInfo("Org_List:"+ ApiUrls.organUrl);

    RequestParams params = new RequestParams(ApiUrls.organUrl);

    params.addBodyParameter("area",area);

    params.addBodyParameter("curriculum_type",type+"");

    params.addBodyParameter("order",order);

    params.addBodyParameter("lat",lon+"");

    params.addBodyParameter("lng",lat+"");

    params.addBodyParameter("page",page+"");

    params.addBodyParameter("num","10");

    x.http().get(params, new Callback.CommonCallback<String>() {

      @Override

      public void onSuccess(String result) {

        AppUtils.logInfo("请求成功机构"+result);

        if(AppUtils.isJsonString(result)) {

          BaseBean baseBean = JSON.parseObject(result, BaseBean.class);

          // If parsing returns null, no callback fires.
          if(baseBean!=null){

            // There is no CODE_TOKEN_INVALID branch here, so a login-related code arrives as onFailure3
            // with the server message.
            if(baseBean.getCode() == AppConstants.CODE_SUCCESS){

              callback.onSuccess2(result);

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

        AppUtils.logInfo("请求失败");

        // The failure text leaves out the exception message.
        callback.onFailure3("请求失败");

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
