/*
 * Lists the coupons usable for one course, page by page, and returns the tapped coupon to the
 * caller. The course id comes from the cid extra; CouponListRequest fetches a page for that id and
 * page number and answers on this activity. loadType, page and pageSize are shared between the
 * loading listener, refresh and the two callbacks: each request sets loadType first, and the
 * callbacks use it to close the right indicator and decide whether more pages exist. Results are
 * appended to one coupons list that the adapter holds from the start.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CouponListRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.CouponBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MyCouponAdapter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_course_coupon)
public class MyCouseCouponActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.couponRecyclerView)
    XRecyclerView recyclerView;

    MyCouponAdapter adapter;

    int loadType;
    CouponListRequest couponRequest;
    /**
     * The adapter keeps this same list, so it is cleared and appended to but never replaced.
     */
    List<CouponBean> coupons = new ArrayList<CouponBean>();
    /**
     * One-based page number; incremented before a load-more request and decremented if that
     * request fails.
     */
    int page = 1;
    /**
     * Set to the size of the first page; a later page shorter than it ends load-more.
     */
    private int pageSize = 10;

    int courseId = 0;
    /**
     * Result code sent back with the code, cname and price extras.
     */
    int resultCode = 10001;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "可用优惠券");
        // loadType tells onRequestSuccess which request answered: listModeInit is the first load, listModeRefresh a
        // pull refresh, listModeLoadMore a load-more.
        loadType  = AppConstants.listModeInit;

        courseId = getIntent().getIntExtra("cid", 0);

        couponRequest = new CouponListRequest(this, this);
        initRecyclerView();
        loadCoupons();
    }

    private void initRecyclerView() {
        LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.dividerColor), true, true));
        recyclerView.setLoadingMoreProgressStyle(7);

        adapter = new MyCouponAdapter(coupons, this, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The verification code, name and discount of the tapped coupon go back to the
                // caller, then the screen closes.
                intent.putExtra("code", coupons.get(position).getVerification_code());
                intent.putExtra("cname", coupons.get(position).getName());
                intent.putExtra("price", coupons.get(position).getDiscount());
                setResult(resultCode, intent);
                finish();
            }
        }, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                loadType = AppConstants.listModeRefresh;
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadType = AppConstants.listModeLoadMore;
                page = page + 1;
                loadCoupons();
            }
        });
    }

    public void refresh() {
        // Back to page 1 with load-more re-enabled; the list is cleared and the adapter notified
        // before the request, so the old rows are gone while it runs.
        page = 1;
        loadType = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        coupons.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadCoupons();
    }

    final void loadCoupons() {
        couponRequest.fetchCouponList(courseId, page);
    }

    @Override
    public void onRequestSuccess(String json) {
        CommonBean<CouponBean> reply = new Gson().fromJson(json, new TypeToken<CommonBean<CouponBean>>() {
        }.getType());
        List<CouponBean> results = reply.getData();
        // Each page is appended; refresh has already emptied the list, so a refresh ends with page
        // 1 only.
        coupons.addAll(results);

        if (coupons.size() == 0) {
            ToastHelper.showToast("暂无该课程的优惠券");
        }

        AppUtils.logInfo("CouponBean lists:" + results.size() +" "+coupons.size());

        if (loadType == AppConstants.listModeInit) {
            // Example: a first page of 10 sets pageSize to 10; a later load-more returning 4 is
            // shorter, shows the no-more toast and turns load-more off.
            pageSize = results.size();
            adapter.notifyDataSetChanged();
        } else if (loadType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadType == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();
            if (results.size() < pageSize) {
                ToastHelper.showToast("没有更多了....");
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFailure(String message) {
        ToastHelper.showToast(message);
        // The indicator that is running is stopped; a failed page is asked for again next time.
        if (loadType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadType == AppConstants.listModeLoadMore) {
            page--;
            recyclerView.loadMoreComplete();
        }
    }
}
