/*
 * Lists course orders of one kind, chosen by the "type" argument, in a paged pull-to-refresh list,
 * and lets the user cancel, pay for, evaluate or show a QR verification code for an order. Pages
 * are fetched with the host activity's coordinates, and onRequestSuccess appends each page to
 * lessons, using requestType to decide whether to build the adapter, end a refresh or end a
 * load-more. Payment runs through confirmPay, a WeChat pay request answered in onSuccess, and a
 * status check in onResume once the user comes back. Paid, cancelled and evaluated orders call
 * refreshList, sometimes also switching the host's tab and refreshing a sibling fragment. The host
 * must be a TryLessonOrderActivity, since it is cast to that type throughout.
 */
package com.ralvetix.education.ue.fragment;

import android.app.AlertDialog;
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
import com.ralvetix.education.ue.ui.TryLessonOrderActivity;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.PayParams;
import com.ralvetix.education.util.QrCodeGenerator;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tryfinish)
public class TryLessonFragment extends BaseFragment implements AddressCallback, RequestCallback, ReviewCallback {
    @ViewInject(R.id.try_recyclerview)
    XRecyclerView recyclerView;

    /**
     * requestType records which kind of load is in flight, so onRequestSuccess can tell a first load, a
     * refresh and a load-more apart.
     */
    int type = 0, requestType;
    CourseOrderRequest tryLessonPresenter;
    /**
     * Created only for type 1 in initViews; for other types these stay null.
     */
    CancelOrder cancelPresenter;
    PayRequest payPresenter;
    List<TryLessonBean> lessons = new ArrayList<>();
    /**
     * pageIndex is 1-based. lastPageSize holds the size of the first page and is the threshold for
     * ending load-more.
     */
    int pageIndex = 1, lastPageSize = 10;
    TryLessonAdapter adapter;
    /**
     * Kept as a field so the close button's listener can dismiss it.
     */
    AlertDialog codeDialog;

    /**
     * Set together in confirmPay and consumed once in onResume, after the user returns from the
     * WeChat app.
     */
    String pendingOrderId = "";
    boolean waitingPay = false;
    int evaluateRequestCode = 10005;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Arguments must carry "type". It decides which presenters exist, which orders are fetched
        // and which item buttons act.
        type = getArguments().getInt("type");

        if (type == 1) {
            cancelPresenter = new CancelOrder(activity, this);
            payPresenter = new PayRequest(activity, this);
        }
        requestType = AppConstants.listModeInit;
        tryLessonPresenter = new CourseOrderRequest(activity, this);
        initRecycler();
        loadLessons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从微信支付返回后查询订单的支付状态
        if (type == 1 && waitingPay && !TextUtils.isEmpty(pendingOrderId)) {
            showLoading(true, "正在检查订单支付状态...");
            payPresenter.checkOrderStatus(pendingOrderId);
            // Both flags are cleared right away, so later resumes do not check the same order
            // again.
            waitingPay = false;
            pendingOrderId = "";
        }
    }

    private void initRecycler() {
        LinearLayoutManagerWrapper lm = new LinearLayoutManagerWrapper(activity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL,
                1, getResources().getColor(R.color.background), true, true));

        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                // Mode is set before refreshList, which sets it again and resets the page.
                requestType = AppConstants.listModeRefresh;
                refreshList();
            }

            @Override
            public void onLoadMore() {
                requestType = AppConstants.listModeLoadMore;
                // The page is advanced before the fetch. onRequestFailure steps it back on a
                // failed load-more, so a retry asks for the same page.
                pageIndex += 1;
                loadLessons();
            }
        });
    }

    public void refreshList() {
        pageIndex = 1;
        requestType = AppConstants.listModeRefresh;
        // Re-enables load-more, which may have been turned off after a short page.
        recyclerView.setLoadingMoreEnabled(true);

        // Clearing before the fetch matters because onRequestSuccess always appends. Without it, a
        // refresh would duplicate rows. The notify keeps the adapter from showing removed rows
        // meanwhile.
        lessons.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadLessons();
    }

    final void loadLessons() {
        // The coordinates are read from the host activity on every load, so refresh and
        // load-more both use the current ones.
        tryLessonPresenter.fetchCourseOrder(pageIndex, ((TryLessonOrderActivity) activity).lat,
                ((TryLessonOrderActivity) activity).lng, 1, type);
    }

    @Override
    public void onRequestSuccess(String result) {
        Gson gson = new Gson();
        CommonBean<TryLessonBean> bean = gson.fromJson(result, new TypeToken<CommonBean<TryLessonBean>>() {
        }.getType());
        List<TryLessonBean> data = bean.getData();
        // Appended in every mode; refresh relies on refreshList having cleared the list first.
        lessons.addAll(data);
        AppUtils.logInfo(type + " TryLessonBean lists:" + data.size() + " " + lessons.size());

        if (requestType == AppConstants.listModeInit) {
            // Only the initial load sets the threshold.
            lastPageSize = data.size();
            if (adapter == null) {
                initAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (requestType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            if (adapter == null) initAdapter(); else adapter.notifyDataSetChanged();
        } else if (requestType == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();
            // Example: a first page of 10 followed by a load-more returning 7 disables loading
            // more. A page of 10 keeps it enabled.
            if (data.size() < lastPageSize) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        adapter = new TryLessonAdapter(lessons, activity, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // One callback serves several buttons, told apart by the clicked view's id.
                switch (view.getId()) {
                    case R.id.ID_DETAIL:
                        confirmCancel(lessons.get(position).getId() + "");
                        break;

                    case R.id.ll_number:
                        // Verification codes are shown only for type 2 orders, and only when the
                        // code is non-empty.
                        if (type == 2) {
                            if (!TextUtils.isEmpty(lessons.get(position).getVerification_code())) {
                                showVerificationCode(position);
                            } else {
                                ToastHelper.showToast("暂无可显示的核销码，请联系门店人员");
                            }
                        }
                        break;

                    case R.id.ID_CONTACT://购买按钮
                        confirmPay(lessons.get(position).getId() + "");

                        break;

                    case R.id.ID_RANK_LABEL: // 评价课程按钮
                        startActivityForResult(new Intent(activity, CourseEvaluateActivity.class)
                                .putExtra("orderid", lessons.get(position).getId() + ""), evaluateRequestCode);
                        break;
                }
            }
        }, type, true);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the evaluation screen refreshes this list, then switches the host
        // to tab 3 and refreshes its fourth-tab fragment.
        if (requestCode == evaluateRequestCode) {
            refreshList();
            ((TryLessonOrderActivity) activity).tabLayout.setCurrentTab(3);
            ((TryLessonOrderActivity) activity).fourthTabFragment.refreshList();
        }
    }

    void showVerificationCode(int position) {
        codeDialog = new AlertDialog.Builder(activity).create();
        // Shown first, then its window is resized and given the custom layout.
        codeDialog.show();
        Window window = codeDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        // Example: a stored screen width of 1080 gives an 810-pixel dialog.
        params.width = (screenWidth * 3) / 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);
        View layoutView = View.inflate(activity, R.layout.dialog_verification_code, null);
        window.setContentView(layoutView);

        ImageView qrImage = layoutView.findViewById(R.id.value_iv);
        // The same verification code is drawn as a QR bitmap here and shown as text below.
        qrImage.setImageBitmap(QrCodeGenerator.generateQrCode(lessons.get(position).getVerification_code(), 130));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView codeText = layoutView.findViewById(R.id.code_value);
        TextView closeButton = layoutView.findViewById(R.id.close_btn);
        codeText.setText(lessons.get(position).getVerification_code());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeDialog.dismiss();
            }
        });
    }

    @Override
    public void onOrderPaid(String result) {
        hideLoading();
        ToastHelper.showToast("您已支付成功");
        refreshList();
        ((TryLessonOrderActivity) activity).tabLayout.setCurrentTab(1);
        ((TryLessonOrderActivity) activity).secondTabFragment.refreshList();
    }

    @Override
    public void onOrderStatusFailure(String result) {
        hideLoading();
        AppUtils.logInfo("check order error:" + result);
        ToastHelper.showToast(result);
    }

    final void confirmPay(String orderId) {
        ((TryLessonOrderActivity) activity).showConfirmDialog(activity, "确认去支付订单吗？", (dialog, which) -> {
            showLoading(true, "正在请求微信支付...");
            pendingOrderId = orderId;
            waitingPay = true;
            payPresenter.fetchWxPayData(orderId);
        });
    }

    final void confirmCancel(String orderId) {
        ((TryLessonOrderActivity) activity).showConfirmDialog(activity, "确认取消订单吗？", (dialog, which) -> {
            showLoading(true, "正在取消订单，请稍后....");
            cancelPresenter.cancelOrder(orderId);
        });
    }

    @Override
    public void onSuccess(String result) {
        hideLoading();
        WxPayDataBean dataBean = JSON.parseObject(result, WxPayDataBean.class);
        new PayParams()
                .setAppId(AppConstants.appId)
                .setPartnerId(dataBean.getPartnerid())
                .setPrepayId(dataBean.getPrepayid())
                .setPackageValue("Sign=WXPay")
                .setNonceStr(dataBean.getNoncestr())
                .setTimeStamp("" + dataBean.getTimestamp())
                .setSign(dataBean.getSign())
                .toWeChatPayManager().register(activity);
    }

    @Override
    public void onFailure(String result) {
        hideLoading();
    }

    @Override
    public void onPurchased(String result) {
        hideLoading();
        ToastHelper.showToast("课程购买成功");
        refreshList();
    }

    @Override
    public void onRequestFailure(String result) {
        ToastHelper.showToast(result);
        if (requestType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (requestType == AppConstants.listModeLoadMore) {
            pageIndex -= 1;
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onOrderCancelled(String result) {
        // The list is refreshed so the cancelled order's new state replaces the old row.
        hideLoading();
        refreshList();
        ToastHelper.showToast("取消课程订单成功");
    }

    @Override
    public void onCancelOrderFailure(String result) {
        // Hides the cancel spinner and shows the server's message.
        hideLoading();
        ToastHelper.showToast(result);
    }
}
