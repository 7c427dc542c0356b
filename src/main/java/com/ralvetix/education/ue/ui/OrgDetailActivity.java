package com.ralvetix.education.ue.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralvetix.education.R;
import com.ralvetix.education.api.ImageRequest;
import com.ralvetix.education.api.OrgRequest;
import com.ralvetix.education.callback.CourseListCallback;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.dialog.ConfirmPopup;
import com.ralvetix.education.dialog.CourseLabelsDialog;
import com.ralvetix.education.entities.OrgDetailBean;
import com.ralvetix.education.ue.fragment.OrgCourseFragment;
import com.ralvetix.education.ue.fragment.InfoFragment;
import com.ralvetix.education.ue.fragment.OrgTeacherFragment;
import com.ralvetix.education.ue.imageloader.GlideImageLoader;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.WXShare;
import com.ralvetix.education.view.ChildViewPager;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Organization detail screen. The detail request starts in init, and the banner, header fields and
 * the three tab fragments are only filled in once onSuccess delivers the result.
 */
@ContentView(R.layout.activity_org_detail)
public class OrgDetailActivity extends BaseActivity implements RequestCallback, CourseListCallback {

    private OrgDetailPagerAdapter pagerAdapter;
    @ViewInject(R.id.orgdetail_imageheader)
    CircleImageView logoImage;
    @ViewInject(R.id.common_titlebar_text)
    TextView nameText;
    @ViewInject(R.id.tv_orgdetail_addr)
    TextView addressText;
    @ViewInject(R.id.iv_orgdetail_follow)
    ImageView followIcon;
    @ViewInject(R.id.tv_orgdetail_followcount)
    TextView followCountText;
    @ViewInject(R.id.orgdetail_banner)
    Banner banner;
    @ViewInject(R.id.orgdetail_tab)
    SlidingTabLayout tabLayout;
    @ViewInject(R.id.orgdetail_viewpager)
    ChildViewPager viewPager;

    public String[] tabTitles;

    InfoFragment introFragment;
    OrgCourseFragment courseFragment;
    OrgTeacherFragment teacherFragment;

    public ArrayList<Fragment> fragments = new ArrayList<>();
    public int orgId;
    OrgRequest orgPresenter;
    OrgDetailBean orgDetail;
    List<String> bannerImages = new ArrayList<>();

    boolean isFollowed = false;

    WXShare wxShare;
    String shareUrl = "";
    ImageRequest shareHelper;

    String[] callPermissions = {Manifest.permission.CALL_PHONE};
    String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void initView() {
        AppUtils.setHeightByScreenHeight(banner, 1, 3);
        wxShare = new WXShare(getApplicationContext());
        wxShare.register();
        shareHelper = new ImageRequest(this, this);
        orgPresenter = new OrgRequest(getApplicationContext(), this);
        // 获取intent中传过来的机构id
        orgId = getIntent().getIntExtra("orgid", 0);
        // A missing extra gives 0. No request is sent then, and because fragments are only built
        // in onSuccess, the pager stays empty.
        if (orgId > 0) {
            showLoading(true, getResources().getString(R.string.requesting_now));
            orgPresenter.fetchOrgDetail(orgId);
        }

        // The title order must match the order in which initFragments adds the fragments: intro,
        // courses, teachers.
        tabTitles = new String[]{"机构简介", "开设课程", "师资介绍"};

    }

    void initFragments() {
        introFragment = new InfoFragment();
        courseFragment = new OrgCourseFragment();
        teacherFragment = new OrgTeacherFragment();
        // 传值
        Bundle bundle = new Bundle();
        bundle.putString("info", orgDetail.getIntroduction());
        introFragment.setArguments(bundle);

        fragments.add(introFragment);
        fragments.add(courseFragment);
        fragments.add(teacherFragment);

        pagerAdapter = new OrgDetailPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive after it is created.
        viewPager.setOffscreenPageLimit(2); //预加载
        tabLayout.setViewPager(viewPager);
    }


    private void initBanner() {
        banner.isAutoPlay(true);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerImages);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setDelayTime(5000);
        banner.start();
    }

    @Override
    public void onSuccess(String result) {
        hideLoading();
        orgDetail = JSON.parseObject(result, OrgDetailBean.class);
        if (orgDetail != null) {
            // This appends to the same list object that initBanner hands to the banner.
            bannerImages.addAll(orgDetail.getPhotos());
            initBanner();
            nameText.setText(orgDetail.getName());
            addressText.setText(orgDetail.getAddress());
            AppUtils.loadImage(getApplicationContext(), logoImage, ApiUrls.siteUrl + orgDetail.getLogo());
            followCountText.setText(orgDetail.getFollow_num() + "收藏");
            // Any nonzero value counts as followed here, while onCancel treats only 1 as
            // followed.
            isFollowed = (orgDetail.getFollow() == 0) ? false : true;
            updateFollowIcon();
            // The share link combines the organization id with the stored open id. It stays ""
            // until the detail loads.
            shareUrl = AppConstants.organDetailUrl + orgId + "/" + SharedPrefs.getInstance().getString(AppConstants.openIdKey);
            initFragments();
        }
    }

    void updateFollowIcon() {
        if (isFollowed) {
            followIcon.setImageResource(R.mipmap.icon_star_selected);
        } else {
            followIcon.setImageResource(R.mipmap.icon_star_normal);
        }
    }

    @Override
    public void onFailure(String result) {
        hideLoading();
        ToastHelper.showToast(result);
        AppUtils.logInfo("org detail error" + result);
    }

    // 关注
    @Override
    public void onCancel(String result) {
        hideLoading();
        try {
            JSONObject job = new JSONObject(result);
            int status = job.getInt("follow");
            isFollowed = (status == 1) ? true : false;
            updateFollowIcon();
            // 重设收藏
            int origin = Integer.parseInt(followCountText.getText().toString().trim().substring(0, followCountText.getText().toString().length() - 2));
            if (isFollowed) {
                origin += 1;
                ToastHelper.showToast("关注成功");
            } else {
                origin -= 1;
                ToastHelper.showToast("已取消关注");
            }
            followCountText.setText(origin + "收藏");
        } catch (Exception e) {
            AppUtils.logInfo("解析json报错:" + e.getMessage());
        }
    }

    @Event(value = {R.id.common_titlebar_back, R.id.common_titlebar_rightbtn, R.id.tv_orgdetail_phone, R.id.iv_orgdetail_follow})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.common_titlebar_back:
                finish();
                break;
            case R.id.common_titlebar_rightbtn:
                // 分享
                if (!AppUtils.isLoggedIn()) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    if (!AppUtils.isWeChatInstalled(getApplicationContext())) {
                        ToastHelper.showToast("请先安装微信客户端");
                    } else if (orgDetail != null) { // the share menu needs the loaded detail
                        menuPopup = new ConfirmPopup(this, menuClickListener);
                        menuPopup.showAtLocation((View) findViewById(R.id.activity_org_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            case R.id.tv_orgdetail_phone:
                // Before the detail has loaded there is no number to call either.
                if (orgDetail == null || TextUtils.isEmpty(orgDetail.getService_tel())) {
                    ToastHelper.showToast("暂无可咨询的电话");
                } else {
                    requestCallPermission();
                }
                break;
            case R.id.iv_orgdetail_follow:
                showLoading(true, "正在执行操作，请稍后...");
                orgPresenter.starOrg(orgId);
                break;
        }
    }

    CourseLabelsDialog shareDialog;
    ConfirmPopup menuPopup;

    final void showShareDialog() {
        // The first banner photo is the share image, or "" when there are none.
        String imageUrl = (bannerImages != null && bannerImages.size() > 0) ? bannerImages.get(0) : "";
        shareDialog = new CourseLabelsDialog(this, orgDetail.getName(), orgDetail.getCurriculum_type_name(), orgDetail.getAddress(), orgDetail.getService_tel(), imageUrl, shareUrl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
        shareDialog.show();
    }

    int shareType = 0;

    /**
     * Closes the menu first, then shares using the current shareType, which the menu listener sets
     * before calling this.
     */
    void shareOrg() {
        menuPopup.dismiss();
        // 设置分享标题
        String title = orgDetail.getName() + "-" + AppUtils.joinList(orgDetail.getCurriculum_type_name(), " ");
        String shareTitle = getResources().getString(R.string.share_name);
        AppUtils.logInfo("share org url::::" + shareUrl);
        String imageUrl = ApiUrls.siteUrl + orgDetail.getLogo();

        AppUtils.logInfo("share ::::url :" + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            new OrgShareTask(this).execute(imageUrl);
        } else {
            hideLoading();
            // The bundled icon is recycled right after share returns, so share must finish using
            // it synchronously.
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon);
            wxShare.share(shareType, getApplicationContext(), shareUrl, title, shareTitle, b);
            b.recycle();
        }
    }

    Bitmap shareBitmap = null;

    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_cancel:
                    // Only this entry sets shareType before sharing.
                    shareType = 0;
                    shareOrg();
                    break;
                case R.id.text_must:
                    menuPopup.dismiss();
                    showShareDialog();
                    break;
                case R.id.text_confirm:
                    if (menuPopup != null && menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void requestCallPermission() {
        PermissionListener listener = new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                AppUtils.dialPhone(orgDetail.getService_tel(), OrgDetailActivity.this);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                ToastHelper.showToast("您还有权限未同意，会出错！");
            }
        };

        PermissionsUtil.requestPermission(getApplication(), listener, callPermissions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open dialogs and popups are dismissed so they do not outlive the activity's window.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            menuPopup = null;
        }
        // Pairs with the register call in init.
        wxShare.unregister();

    }

    @Override
    public void onSuccess2(String result) {
        try {
            JSONObject job = new JSONObject(result);
            // The value is discarded, but getString throws when "img_url" is absent, so the dialog
            // is only shown for responses that carry that key.
            job.getString("img_url");
            String img = (bannerImages != null && bannerImages.size() > 0) ? bannerImages.get(0) : "";
            shareDialog = new CourseLabelsDialog(this, orgDetail.getName(), orgDetail.getCurriculum_type_name(), orgDetail.getAddress(), orgDetail.getService_tel(), img, shareUrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermission();
                }
            });
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure3(String result) {

    }

    final void requestStoragePermission() {
        PermissionListener storageListener = new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // Captures the whole share dialog window, not just its content view.
                saveViewAsImage(shareDialog.getWindow().getDecorView());
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                ToastHelper.showToast("您还有权限未同意，无法保存！");
            }
        };

        PermissionsUtil.requestPermission(OrgDetailActivity.this, storageListener, storagePermissions);
    }

    private void saveViewAsImage(View view) {
        try {
            Button btn = view.findViewById(R.id.btn_confirm);
            // The save button is hidden before capture so it does not appear in the saved image.
            btn.setVisibility(View.GONE);
            Bitmap bitmap = view.getDrawingCache();
            String imagePath = "";
            try {
                File file = null;
                if (Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    // The file goes in the external storage root, named with the current time in
                    // milliseconds, e.g. share1700000000000.png.
                    file = new File(sdcardDir, "share" + Calendar.getInstance().getTimeInMillis() + ".png");
                    FileOutputStream fos = new FileOutputStream(file);
                    imagePath = file.getAbsolutePath();
                    // PNG is lossless, so the quality argument of 90 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    //发送广播通知刷新相册 (only once the file is written)
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                    Toast.makeText(getApplicationContext(), "图片保存成功", Toast.LENGTH_LONG).show();
                } else {
                    throw new Exception("创建文件失败!");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            AppUtils.logInfo("imagePath=" + imagePath);
            // Releasing the cache means the next capture rebuilds it from the current view.
            view.destroyDrawingCache();
            shareDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
