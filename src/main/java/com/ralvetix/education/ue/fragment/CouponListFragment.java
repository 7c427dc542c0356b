package com.ralvetix.education.ue.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CouponApi;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.CouponBean;
import com.ralvetix.education.ue.adapter.MyCouponAdapter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.QrCodeGenerator;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Paged coupon list for the int "type" argument. Only coupons of type 1 open a QR dialog when
 * tapped.
 */
@ContentView(R.layout.fragment_coupon_list)
public class CouponListFragment extends BaseFragment implements RequestCallback {
    @ViewInject(R.id.coupon_listview)
    XRecyclerView listView;
    MyCouponAdapter adapter;
    int loadState;
    CouponApi couponPresenter;
    AlertDialog qrDialog;
    List<CouponBean> coupons = new ArrayList<>();
    int page = 1;
    private int pageSize = 10;
    /**
     * Passed to the adapter and sent with every request. It also decides whether a tap shows the
     * code.
     */
    int couponType = 0;

    @Override
    public void initViews(Bundle savedInstanceState) {
        couponType = getArguments().getInt("type");
        loadState = AppConstants.listModeInit;
        couponPresenter = new CouponApi(activity, this);
        setupRecyclerView();
        requestCoupons();

    }

    /**
     * 初始化列表
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new RecycleViewDivider(activity,
                LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.list_divider), true, true));
        listView.setLoadingMoreProgressStyle(7);
        // Unlike the contract list, the adapter is built here around the empty list, so each
        // response only needs a notify.
        adapter = new MyCouponAdapter(coupons, activity, new CouponItemClickListener(this), couponType);
        listView.setAdapter(adapter);
        // 刷新事件实现
        listView.setLoadingListener(new CouponRefreshListener(this));
    }

    /**
     * A refresh starts again at page 1 and clears the list before the request, so the reply
     * replaces the old items.
     */
    public void refresh() {
        page = 1;
        loadState = AppConstants.listModeRefresh;
        listView.setLoadingMoreEnabled(true);
        coupons.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestCoupons();
    }

    /**
     * Shows the verification code of coupon pos as a QR image and as text. The window is set up
     * after show() because an AlertDialog installs its own content on show, which would replace a
     * view set earlier.
     */
    void showQrDialog(int pos) {
        qrDialog = new AlertDialog.Builder(activity).create();
        qrDialog.show();
        Window window = qrDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey);
        // 宽度为屏幕宽度的3/4,高度自适应
        params.width = screenWidth * 3 / 4;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);
        View view = View.inflate(activity, R.layout.dialog_qrcode, null);
        window.setContentView(view);
        ImageView iv = view.findViewById(R.id.qr_iv);
        // The bitmap is built from the same verification code that numTv shows, with 130 as the
        // size argument.
        iv.setImageBitmap(QrCodeGenerator.generateQrCode(coupons.get(pos).getVerification_code(), 130));
        // A transparent window background leaves only the dialog_qrcode layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView okTv = view.findViewById(R.id.qr_ok);
        TextView numTv = view.findViewById(R.id.qr_num);
        numTv.setText(coupons.get(pos).getVerification_code());
        // The close listener dismisses whatever dialog qrDialog holds, which is the one just
        // created here.
        okTv.setOnClickListener(new QrDialogCloseListener(this));
    }

    final void requestCoupons() {
        couponPresenter.fetchCoupons(couponType,page);
    }

    @Override
    public void onSuccess2(String data) {
        // Items come wrapped in CommonBean. The TypeToken subclass keeps the generic type for
        // Gson.
        List<CouponBean> lists = new Gson().<CommonBean<CouponBean>>fromJson(data, new CouponTypeToken(this).getType()).getData();
        coupons.addAll(lists);
        AppUtils.logInfo("CouponBean lists:" + lists.size() + " " + coupons.size());
        if (loadState == AppConstants.listModeInit) {
            // Only the first load sets the page size that later load-more pages are compared with.
            pageSize = lists.size();
            adapter.notifyDataSetChanged();
        } else if (loadState == AppConstants.listModeRefresh) {
            listView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadState == AppConstants.listModeLoadMore) {
            listView.loadMoreComplete();
            // A load-more page shorter than the first page turns load-more off. A later refresh
            // turns it back on.
            if (lists.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                listView.setLoadingMoreEnabled(false);
            } else {
                listView.setLoadingMoreEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure3(String errMsg) {
        // A failure shows the message and closes the running indicator; a failed page is asked
        // for again next time.
        ToastHelper.showToast(errMsg);
        if (loadState == AppConstants.listModeRefresh) {
            listView.refreshComplete();
        } else if (loadState == AppConstants.listModeLoadMore) {
            page--;
            listView.loadMoreComplete();
        }
    }
}
