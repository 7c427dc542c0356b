package com.ralvetix.education.ue.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.VoucherListLoader;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.VoucherBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyVoucherAdapter;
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
 * 卡券
 */
@ContentView(R.layout.fragment_vouchers)
public class VoucherFragment extends BaseFragment implements RequestCallback {


    @ViewInject(R.id.voucher_recycler_view)
    XRecyclerView recyclerView;

    MyVoucherAdapter adapter;
    /**
     * Handed to the adapter by reference, so it is always mutated in place.
     */
    List<VoucherBean> voucherList = new ArrayList<VoucherBean>();

    VoucherListLoader presenter;


    /**
     * listModeInit means the first load, listModeRefresh a refresh and listModeLoadMore load-more. It selects the
     * completion branch in onSuccess2.
     */
    int loadState;
    int pageNum = 1;
    private int pageSize = 10; //一页显示多少条
    /**
     * Read from the "type" argument. It is sent with every list request and passed to the adapter.
     */
    int voucherType = 0;


    AlertDialog dialog;


    @Override
    public void initViews(Bundle savedInstanceState) {

        // Requires arguments containing "type". Without any arguments, getArguments() returns null
        // and this line throws.
        voucherType = getArguments().getInt("type");

        loadState = AppConstants.listModeInit;
        presenter = new VoucherListLoader(activity, this);

        // Unlike the other lists, no adapter is attached here. It is created on the first
        // successful response.
        initRecyclerView();

        loadVouchers();
    }


    final void loadVouchers() {

        presenter.getVoucherList(voucherType, pageNum);

    }


    private void initRecyclerView() {

        LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(activity);
        llm.setOrientation(LinearLayoutManagerWrapper.VERTICAL);
        recyclerView.setLayoutManager(llm);

        recyclerView.addItemDecoration(new RecycleViewDivider(activity,
                LinearLayoutManagerWrapper.HORIZONTAL, 1, getResources().getColor(R.color.ccc), true, true));

        recyclerView.setLoadingMoreProgressStyle(7);


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");

                loadState = AppConstants.listModeRefresh;
                refresh();
            }

            @Override
            public void onLoadMore() {

                loadState = AppConstants.listModeLoadMore;

                // Incremented before loading, so the result is appended as the next page.
                pageNum = pageNum + 1;
                loadVouchers();

            }
        });
    }

    /**
     * Shows the verification code of the voucher at pos, both as a QR image and as text.
     */
    void showQrDialog(int pos) {

        dialog = new AlertDialog.Builder(activity).create();
        // The window is changed only after show(), so the AlertDialog's own layout is already
        // installed and the view set below replaces it.
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes three quarters of the stored screen width. For example, 1080 becomes
        // 810.
        lp.width = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey) * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Clearing the decor padding lets the custom view span the full dialog width.
        window.getDecorView().setPadding(0, 0, 0, 0);

        View v = View.inflate(activity, R.layout.dialog_qr_view, null);

        window.setContentView(v);

        ImageView qrImg = v.findViewById(R.id.image_qr);

        qrImg.setImageBitmap(QrCodeGenerator.generateQrCode(voucherList.get(pos).getVerification_code(), 130));

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView confirm = v.findViewById(R.id.view_confirm);

        TextView code = v.findViewById(R.id.view_code);
        code.setText(voucherList.get(pos).getVerification_code());


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

    }


    /**
     * Back to page 1, with the shared list emptied in place before reloading.
     */
    public void refresh() {

        pageNum = 1;
        loadState = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);

        voucherList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        loadVouchers();
    }


    @Override
    public void onSuccess2(String result) {

        Gson gson = new Gson();
        CommonBean<VoucherBean> bean = gson.fromJson(result, new TypeToken<CommonBean<VoucherBean>>() {
        }.getType());
        List<VoucherBean> lists = bean.getData();
        // Pages accumulate, so voucherList holds every page loaded since the last refresh.
        voucherList.addAll(lists);

        AppUtils.logInfo("TryLessonBean lists:" + lists.size() + " " + voucherList.size());

        if (loadState == AppConstants.listModeInit || adapter == null) {
            // The first page's length sets the threshold. With a first page of 10, a later page of
            // 3 stops load-more.
            pageSize = lists.size();
            // A refresh that brings the first page (the first load failed) closes its indicator.
            if (loadState == AppConstants.listModeRefresh) {
                recyclerView.refreshComplete();
            }
            // The adapter is built once, on the first data that arrives. Later first-load responses
            // only notify it.
            if (adapter == null) {
                adapter = new MyVoucherAdapter(voucherList, activity, new ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {

                        showQrDialog(position);
                    }
                }, voucherType);

                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else if (loadState == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadState == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();

            // A short page means no more data, so load-more is disabled. A full page re-enables
            // it.
            if (lists.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure3(String message) {
        ToastHelper.showToast(message);
        // The failed call's indicator is closed; a failed page is asked for again on the next
        // load-more.
        if (loadState == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadState == AppConstants.listModeLoadMore) {
            pageNum = pageNum - 1;
            recyclerView.loadMoreComplete();
        }
    }
}
