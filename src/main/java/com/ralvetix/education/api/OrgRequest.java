package com.ralvetix.education.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.callback.CourseListCallback;
import com.ralvetix.education.entities.BaseDataBean;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*机构详情*/

public class OrgRequest {

  Context context;

  CourseListCallback callback;

  public OrgRequest(Context context, CourseListCallback callback){

    this.context = context;

    this.callback = callback;

  }



  /**
   * The reply is read as BaseDataBean, so only getData() reaches onSuccess.
   */
  public void fetchOrgDetail(int orgId){

    AppUtils.logInfo("orgdetail:"+ ApiUrls.organDetailUrl+" id:"+orgId);

    RequestParams params = new RequestParams(ApiUrls.organDetailUrl);

    params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));

    params.addHeader("XX-Device-Type","android");

    params.addBodyParameter("id",orgId+"");

    x.http().get(params, new Callback.CommonCallback<String>() {

      @Override

      public void onSuccess(String result) {

        AppUtils.logInfo("请求成功机构详情"+result);

        if(AppUtils.isJsonString(result)) {

          BaseDataBean baseBean = JSON.parseObject(result, BaseDataBean.class);

          if(baseBean!=null){

            if(baseBean.getCode() == AppConstants.CODE_SUCCESS){

              callback.onSuccess(baseBean.getData());

            }else if(baseBean.getCode() == AppConstants.CODE_TOKEN_INVALID){

              // A CODE_TOKEN_INVALID reply opens login and skips both callbacks.
              AppUtils.redirectToLogin(context);

            } else{

              callback.onFailure(baseBean.getMsg());

            }

          }

        }else{

          callback.onFailure("不是json格式");

        }

      }

      @Override

      public void onError(Throwable ex, boolean isOnCallback) {

        AppUtils.logInfo("请求失败");

        // The error text names the detail request so it can be told apart from the follow
        // request's error.
        callback.onFailure("机构详情请求失败"+ex.getMessage());

      }

      @Override

      public void onCancelled(Callback.CancelledException cex) {



      }

      @Override

      public void onFinished() {



      }

    });



  }



  /*机构关注*/

  public void starOrg(int orgId){

    // Follows the organisation with the same token headers. Success is reported through onCancel,
    // which keeps it apart from the detail reply sent to onSuccess.
    AppUtils.logInfo("sendStar:"+ ApiUrls.followOrganUrl+" id:"+orgId);

    RequestParams params = new RequestParams(ApiUrls.followOrganUrl);

    params.addHeader("XX-Token", SharedPrefs.getInstance().getString(AppConstants.userTokenKey));

    params.addHeader("XX-Device-Type","android");

    params.addBodyParameter("id",orgId+"");

    x.http().get(params, new Callback.CommonCallback<String>() {

      @Override

      public void onSuccess(String result) {

        AppUtils.logInfo("请求成功机构关注"+result);

        if(AppUtils.isJsonString(result)) {

          BaseDataBean baseBean = JSON.parseObject(result, BaseDataBean.class);

          if(baseBean!=null){

            // There is no CODE_TOKEN_INVALID branch here, so a login-related code ends in onFailure.
            if(baseBean.getCode() == AppConstants.CODE_SUCCESS){

              callback.onCancel(baseBean.getData());

            } else{

              callback.onFailure(baseBean.getMsg());

            }

          }

        }else{

          callback.onFailure("不是json格式");

        }

      }

      @Override

      public void onError(Throwable ex, boolean isOnCallback) {

        AppUtils.logInfo("请求失败");

        callback.onFailure("关注接口请求失败"+ex.getMessage());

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
