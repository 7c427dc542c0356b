package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.TeacherApi;
import com.ralvetix.education.callback.ExtendedCallback;
import com.ralvetix.education.dialog.ReportPopup;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.CousrseTableBean;
import com.ralvetix.education.entities.TeacherDetailBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.CousrseTableAdapter;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.WXShare;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_teacher_detail)
public class TeacherDetailActivity extends BaseActivity implements ExtendedCallback {


    ImageView photoView, followButton;
    TextView nameText, organText;
    LabelsView curriculumLabels;
    TextView introText, followCountText;

    @ViewInject(R.id.recyclerView)
    XRecyclerView recyclerView;
    CousrseTableAdapter adapter;

    TeacherApi presenter;

    TeacherDetailBean detail;

    int teacherId, loadType;
    WXShare wxShare;
    ReportPopup sharePopup;

    List<CousrseTableBean> courses = new ArrayList<>();

    int page = 1;
    private int pageSize = 10;
    boolean followed = false;

    String shareUrl = "";

    int shareType = 0;

    @Override
    public void initView() {

        TitleBarHelper.setTitleBarWithImage(this, "教师详情", R.mipmap.share_grey);
        // listModeInit marks the first load, which creates the adapter. listModeRefresh and listModeLoadMore mark
        // refresh and load-more.
        loadType = AppConstants.listModeInit;
        wxShare = new WXShare(getApplicationContext());
        wxShare.register();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.gray), true, true);
        recyclerView.addItemDecoration(divider);
        // The header is inflated against the content view for its layout params but not attached.
        // XRecyclerView attaches it as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_teacher_detail_header, findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(header);
        initHeader(header);

        presenter = new TeacherApi(getApplicationContext(), this);
        teacherId = getIntent().getIntExtra("tid", 0);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("tag", "refresh!!!!!!!!!!!!!");
                loadType = AppConstants.listModeRefresh;
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadType = AppConstants.listModeLoadMore;
                // The page number is advanced before the request and is reverted in onCancel if
                // the request fails.
                page = page + 1;
                requestCourses();
            }
        });

        // A missing "tid" extra defaults to 0. Only a positive id triggers any loading.
        if (teacherId > 0) {
            presenter.loadTeacher(teacherId);
            requestCourses();
        }

    }

    @Event({R.id.shareButton})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.shareButton:
                // Sharing requires login first. Otherwise the user is sent to the login screen.
                if (!AppUtils.isLoggedIn()) {
                    startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                    break;
                }
                if (!AppUtils.isWeChatInstalled(getApplicationContext())) {
                    ToastHelper.showToast("请先安装微信客户端");
                    return;
                }
                // The share menu needs the teacher detail, so it opens only once that has loaded.
                if (detail == null) {
                    return;
                }
                sharePopup = new ReportPopup(this, shareMenuListener);
                sharePopup.showAtLocation((View) findViewById(R.id.teacherDetailLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    public void refreshData() {
        // Refresh restarts from page 1 and empties the list so the next response replaces it.
        page = 1;
        loadType = AppConstants.listModeRefresh;
        recyclerView.setLoadingMoreEnabled(true);
        courses.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestCourses();
    }


    private void initHeader(View header) {
        photoView = header.findViewById(R.id.photoView);
        followButton = header.findViewById(R.id.followButton);
        nameText = header.findViewById(R.id.nameText);
        organText = header.findViewById(R.id.organText);
        curriculumLabels = header.findViewById(R.id.curriculumTypeLabels);
        introText = header.findViewById(R.id.introText);
        followCountText = header.findViewById(R.id.followCountText);
        AppUtils.setHeightByScreenWidth(photoView, 1, 1);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator is hidden again in onRetry, onCancel or onFailure3.
                showLoading(true, "正在执行操作，请稍后...");
                presenter.starTeacher(teacherId);
            }
        });
    }


    final void requestCourses() {
        showLoading(true, "正在加载数据，请稍后...");
        presenter.loadTeacherCourses(teacherId, page);
    }

    void updateFollowButton() {
        if (followed) {
            followButton.setImageResource(R.mipmap.zan);
        } else {
            followButton.setImageResource(R.mipmap.zan_grey);
        }
    }

    @Override
    public void onSuccess2(String json) {
        // Parses the teacher detail and fills the header. shareUrl stays empty until this
        // succeeds.
        detail = JSON.parseObject(json, TeacherDetailBean.class);
        if (detail != null) {

            if (!TextUtils.isEmpty(detail.getPhoto())) {
                AppUtils.loadImage(getApplicationContext(), photoView, ApiUrls.siteUrl + detail.getPhoto());
            }

            nameText.setText(detail.getName());
            organText.setText(detail.getOrgan_name());
            curriculumLabels.setLabels(detail.getCurriculum_type());
            introText.setText(detail.getIntroduction());
            followCountText.setText(detail.getFollow_num() + "收藏");
            // A follow value of 0 means not followed, and any other value means followed.
            followed = detail.getFollow() == 0 ? false : true;
            updateFollowButton();
            shareUrl = AppConstants.teacherDetailUrl + "id=" + teacherId + "&openid=" + SharedPrefs.getInstance().getString(AppConstants.openIdKey);
        }
    }


    @Override
    public void onFailure3(String errorMessage) {
        hideLoading();
        ToastHelper.showToast(errorMessage);
        AppUtils.logInfo("teacher detail error" + errorMessage);
    }

    @Override
    public void onLoading(String json) {
        hideLoading();
        // A TypeToken is used so Gson keeps the generic element type of the list.
        CommonBean<CousrseTableBean> bean = new Gson().fromJson(json, new TypeToken<CommonBean<CousrseTableBean>>() {
        }.getType());
        AppUtils.logInfo("course::" + bean.getData().size());
        List<CousrseTableBean> lists = bean.getData();
        courses.addAll(lists);
        AppUtils.logInfo("org lists:" + lists.size() + " " + courses.size());
        if (loadType == AppConstants.listModeInit || adapter == null) {
            // The first load (or a refresh after it failed) replaces the default of 10 with the
            // actual first page size.
            recyclerView.refreshComplete();
            pageSize = lists.size();
            if (adapter == null) {
                adapter = new CousrseTableAdapter(courses, this, new ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        startActivity(new Intent(getApplicationContext(), CourseDetailActivity.class).putExtra("cid", courses.get(position).getId()));
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else if (loadType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();

        } else if (loadType == AppConstants.listModeLoadMore) {
            recyclerView.loadMoreComplete();
            // pageSize holds the first page's size. A later page shorter than that ends load-more:
            // with a first page of 10, a page of 4 disables it. If the first page was empty,
            // pageSize is 0 and load-more is never disabled here.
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
    public void onRetry(String json) {
        hideLoading();
        try {
            JSONObject object = new JSONObject(json);
            // A follow value of 1 means followed, and any other value means not followed.
            followed = object.getInt("follow") == 1 ? true : false;
            updateFollowButton();
            // The count is read back from the displayed text by dropping its last two characters,
            // the "收藏" suffix set in onSuccess2. For example, "12收藏" gives 12. If parsing fails,
            // the button icon has already been updated but the count stays unchanged.
            int count = Integer.parseInt(followCountText.getText().toString().trim().substring(0, followCountText.getText().toString().length() - 2));
            if (followed) {
                count += 1;
                ToastHelper.showToast("关注成功");
            } else {
                count -= 1;
                ToastHelper.showToast("已取消关注");
            }
            followCountText.setText(count + "收藏");
        } catch (Exception e) {
            AppUtils.logInfo("解析json报错:" + e.getMessage());
        }
    }

    @Override
    public void onCancel(String message) {
        hideLoading();
        ToastHelper.showToast(message);
        // A failed course page closes the running indicator and is asked for again next time.
        if (loadType == AppConstants.listModeRefresh) {
            recyclerView.refreshComplete();
        } else if (loadType == AppConstants.listModeLoadMore) {
            page--;
            recyclerView.loadMoreComplete();
        }
    }

    View.OnClickListener shareMenuListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_report:
                    shareType = 0;
                    shareTeacher(shareType);
                    break;
                case R.id.text_confirm:
                    shareType = 1;
                    shareTeacher(shareType);
                    break;
                case R.id.text_cancel:
                    if (sharePopup != null && sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    void shareTeacher(int type) {
        AppUtils.logInfo("share::::::::::::::::" + type);
        // The share menu opens only once the teacher detail has loaded, so detail is set here.
        String title = detail.getName() + "-" + AppUtils.joinList(detail.getCurriculum_type(), " ");
        String description = getResources().getString(R.string.app_name);
        sharePopup.dismiss();

        String imageUrl = ApiUrls.siteUrl + detail.getPhoto();
        AppUtils.logInfo("share ::::url :" + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            new TeacherShareTask(this).execute(imageUrl);
        } else {
            hideLoading();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_teacher);
            wxShare.shareWebPage(type,getApplicationContext(), shareUrl, title, description, bitmap);
            // The bitmap is recycled right after the share call, so that call must finish using it
            // before returning.
            bitmap.recycle();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed before the window goes away so it does not outlive the activity.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;

        }
        wxShare.unregister();
    }

}
