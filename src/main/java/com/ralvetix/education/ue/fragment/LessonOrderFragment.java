/*
 * Shows one tab of course orders as a paged, pull-to-refresh list and lets the user show an
 * order's verification QR code, cancel it, pay for it through WeChat or open its evaluation
 * screen. The integer "type" argument picks which orders are fetched, and only the value 1 builds
 * the cancel and pay requesters. Each page result arrives in onRequestSuccess and is appended to
 * items, while loadType records whether the request came from the first load, a refresh or a
 * load-more, so the matching indicator is stopped. For payment, confirmPay stores the order id and
 * a waiting flag, onSuccess hands the returned parameters to the WeChat pay manager, and onResume
 * checks the order status once the user is back; onOrderPaid or onOrderStatusFailure then reports
 * the result.
 */
package com.ralvetix.education.ue.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CancelOrder;
import com.ralvetix.education.api.CourseOrderRequest;
import com.ralvetix.education.api.PayRequest;
import com.ralvetix.education.callback.AddressCallback;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.callback.ReviewCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.TryLessonBean;
import com.ralvetix.education.entities.WxPayDataBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.TryLessonAdapter;
import com.ralvetix.education.ue.ui.CourseEvaluateActivity;
import com.ralvetix.education.ue.ui.LessonOrderActivity;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.PayParams;
import com.ralvetix.education.util.QrCodeGenerator;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.loadmore_recyclerview)
public class LessonOrderFragment extends BaseFragment implements AddressCallback, RequestCallback, ReviewCallback {

    @ViewInject(R.id.recyclerView)
    XRecyclerView recyclerView;
    TryLessonAdapter adapter;
    /**
     * List mode of the request in flight, one of AppConstants' init, refresh or load-more values;
     * onRequestSuccess and onRequestFailure branch on it, so it must be set before loadPage is
     * called.
     */
    int loadType;
    CourseOrderRequest orderPresenter;
    CancelOrder cancelPresenter;
    PayRequest payPresenter;
    AlertDialog dialog;

    List<TryLessonBean> items = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1; load-more raises it before requesting and a
     * failed load-more lowers it again.
     */
    int page = 1;
    /**
     * Expected page length for end-of-list detection; the initial load overwrites it with the size
     * of the first page it receives.
     */
    int pageSize = 10;
    int type = 0;
    /**
     * Order id awaiting a WeChat result; confirmPay sets it together with waitingPayResult, and
     * onResume clears both after sending one status check.
     */
    String pendingOrderId = "";
    boolean waitingPayResult = false;// 是否正在等待微信支付回调
    /**
     * Request code for the evaluation screen, matched in onActivityResult.
     */
    int evaluateRequestCode = 10005;


    @Override
    public void initViews(Bundle savedInstanceState) {
        // getArguments() must hold "type"; only type 1 creates cancelPresenter and payPresenter,
        // which confirmCancel, confirmPay and onResume use.
        type = getArguments().getInt("type");
        if (type == 1) {
            cancelPresenter = new CancelOrder(activity, this);
            payPresenter = new PayRequest(activity, this);
        }
        loadType = AppConstants.listModeInit;
        orderPresenter = new CourseOrderRequest(activity, this);
        initRecyclerView();
        AppUtils.logInfo(" my" + type);
        loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after confirmPay has started a payment; the flag and id are cleared as soon as
        // the check is sent, so a later resume does not query the same order again.
        if (type == 1 && waitingPayResult && !TextUtils.isEmpty(pendingOrderId)) {
            // 已经返回应用，尝试主动查单
            showLoading(true, "正在检查订单支付状态...");
            payPresenter.checkOrderStatus(pendingOrderId);
            waitingPayResult = false;
            pendingOrderId = "";
        }
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置分隔线
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line_color), true, true));
        //设置加载更多时的progress样式
        recyclerView.setLoadingMoreProgressStyle(7);
        // Pull-to-refresh restarts from page 1 through refreshList; load-more advances page first
        // so loadPage asks for the next page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                loadType = AppConstants.listModeRefresh;
                refreshList();
            }

            @Override
            public void onLoadMore() {
                loadType = AppConstants.listModeLoadMore;
                page++;
                loadPage();
            }
        });
    }


    /**
     * Resets to page 1 and empties items before requesting, because onRequestSuccess always appends.
     * Without the clear, a refresh would duplicate rows.
     */
    public void refreshList() {
        // loadType is set here as well because refreshList is also called from onActivityResult,
        // the order callbacks and other fragments' hosts, not only from the pull gesture.
        page = 1;
        loadType = AppConstants.listModeRefresh;
        // Turns load-more back on in case an earlier short page switched it off.
        recyclerView.setLoadingMoreEnabled(true);
        items.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadPage();
    }


    /**
     * Sends the current page, the lat and lng held by the hosting LessonOrderActivity, and type;
     * the host activity must be a LessonOrderActivity for the casts to succeed.
     */
    final void loadPage() {
        orderPresenter.fetchCourseOrder(page, ((LessonOrderActivity) activity).lat, ((LessonOrderActivity) activity).lng, 0, type);
    }


    @Override
    public void onRequestSuccess(String msg) {
        // Parses the response into CommonBean<TryLessonBean> and appends its data to items, so
        // rows from earlier pages stay in place.
        Gson gson = new Gson();
        Type listType = new TypeToken<CommonBean<TryLessonBean>>() {
        }.getType();
        CommonBean<TryLessonBean> bean = gson.fromJson(msg, listType);
        List<TryLessonBean> lists = bean.getData();
        items.addAll(lists);
        AppUtils.logInfo(type + " TryLessonBean lists:" + lists.size() + " " + items.size());
        if (loadType == AppConstants.listModeInit) {
            pageSize = lists.size();
            // The adapter is built lazily on the first init or refresh result and only notified
            // after that, since it wraps the same items list.
            if (adapter == null) setupAdapter();
            else adapter.notifyDataSetChanged();
        } else if (loadType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            if (adapter == null) setupAdapter();
            else adapter.notifyDataSetChanged();
        } else if (loadType == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();
            // A page shorter than pageSize means no more data; with pageSize 10, a 4-row page
            // switches load-more off until refreshList turns it on again.
            if (lists.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the adapter over the shared items list, so later notifyDataSetChanged calls show
     * appended rows; the click callback dispatches on the clicked view's id and uses the position
     * as an index into items.
     */
    private void setupAdapter() {
        adapter = new TryLessonAdapter(items, activity, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_number: {
                        // The verification code opens only on the type 2 tab; clicks on this view
                        // do nothing on other tabs.
                        if (type == 2) showVerificationCode(position); // 显示验证码
                        break;
                    }
                    case R.id.ID_DETAIL: { // 取消订单
                        AppUtils.logInfo("mLists.get(position).getId()::::::::::::::" + items.get(position).getId());
                        confirmCancel(items.get(position).getId() + "");
                        break;
                    }
                    case R.id.ID_CONTACT: { // 支付
                        confirmPay(items.get(position).getId() + "");
                        break;
                    }
                    case R.id.ID_RANK_LABEL: // 评价
                        Intent intent = new Intent(activity, CourseEvaluateActivity.class);
                        intent.putExtra("orderid", items.get(position).getId() + "");
                        // The order id is passed as a string under "orderid"; the result comes
                        // back to onActivityResult through evaluateRequestCode.
                        startActivityForResult(intent, evaluateRequestCode);
                        break;
                }
            }
        }, type, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the evaluation screen, whatever the resultCode, reloads this list,
        // switches the host to tab 3 and refreshes its evaluated fragment.
        if (requestCode == evaluateRequestCode) {
            refreshList();
            ((LessonOrderActivity) activity).tabLayout.setCurrentTab(3);
            ((LessonOrderActivity) activity).evaluatedFragment.refreshList();
        }

    }

    /**
     * The dialog is shown first and its window is then resized and given custom content; the width
     * is three quarters of the stored screen width, so 1080 px gives 810 px.
     */
    void showVerificationCode(int position) {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        params.width = width * 3 / 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);
        View view = View.inflate(activity, R.layout.item_verification_code_pop_layout, null);
        window.setContentView(view);
        ImageView ivCode = view.findViewById(R.id.ivCode);
        // The same verification code string feeds both the 130-size QR image and the text below
        // it.
        ivCode.setImageBitmap(QrCodeGenerator.generateQrCode(items.get(position).getVerification_code(), 130));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvTips = view.findViewById(R.id.tvTips);
        TextView tvCode = view.findViewById(R.id.tvCode);
        tvCode.setText(items.get(position).getVerification_code());
        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取微信支付的参数后调起支付
     */
    @Override
    public void onSuccess(String msg) {
        hideLoading();
        // The parameters are parsed with fastjson; the package value is fixed to "Sign=WXPay" and
        // the numeric timestamp is turned into a string before the pay manager is registered with
        // the activity.
        WxPayDataBean orderPayEntity = JSON.parseObject(msg, WxPayDataBean.class);
        PayParams payParams = new PayParams().setAppId(AppConstants.appId)
                .setPartnerId(orderPayEntity.getPartnerid())
                .setPrepayId(orderPayEntity.getPrepayid())
                .setPackageValue("Sign=WXPay")
                .setNonceStr(orderPayEntity.getNoncestr())
                .setTimeStamp(String.valueOf(orderPayEntity.getTimestamp()))
                .setSign(orderPayEntity.getSign());
        payParams.toWeChatPayManager().register(activity);
    }

    @Override
    public void onFailure(String msg) {
        hideLoading();
    }

    @Override
    public void onOrderPaid(String msg) {
        hideLoading();
        ToastHelper.showToast("您已支付成功");
        refreshList();
        ((LessonOrderActivity) activity).tabLayout.setCurrentTab(1); // 已支付fragment
        ((LessonOrderActivity) activity).paidFragment.refreshList();// 已支付fragment 刷新数据
    }

    @Override
    public void onOrderStatusFailure(String msg) {
        hideLoading();
        AppUtils.logInfo("check order error:" + msg);
        ToastHelper.showToast(msg);
    }

    @Override
    public void onPurchased(String msg) {
        hideLoading();
        ToastHelper.showToast("课程购买成功");
        refreshList();
    }

    @Override
    public void onRequestFailure(String msg) {
        ToastHelper.showToast(msg);
        // The running spinner is stopped; a failed page is asked for again next time.
        if (loadType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadType == AppConstants.listModeLoadMore) {
            page--;
            recyclerView.loadMoreComplete();
        }
    }


    @Override
    public void onOrderCancelled(String bean) {
        hideLoading();
        refreshList();
        ToastHelper.showToast("取消课程订单成功");
    }

    @Override
    public void onCancelOrderFailure(String msg) {
        hideLoading();
        ToastHelper.showToast(msg);
    }

    /**
     * 取消订单
     */
    final void confirmCancel(final String id) {
        ((LessonOrderActivity) activity).showConfirmDialog(activity, "确认取消订单吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showLoading(true, "正在取消订单，请稍后....");
                AppUtils.logInfo("id::::::::::::::" + id);
                cancelPresenter.cancelOrder(id);
            }
        });
    }

    /**
     * 确认支付
     */
    final void confirmPay(final String id) {
        ((LessonOrderActivity) activity).showConfirmDialog(activity, "确认去支付订单吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showLoading(true, "正在请求微信支付...");
                // The id and flag are stored before the request so that onResume can check the
                // order once the user returns from WeChat.
                pendingOrderId = id;
                waitingPayResult = true;
                payPresenter.fetchWxPayData(id);
            }
        });
    }


}
