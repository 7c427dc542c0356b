/*
 * Builds the home screen from five requests: initViews sizes the top ad and banner, sets up
 * horizontal lists, creates three loaders with this fragment as their callback, then calls
 * loadData. Each list callback parses its JSON with Gson into a CommonBean, replaces the matching
 * list field and binds a new adapter over it. Click listeners index those same fields, so they
 * read whatever list was loaded last. Pull-to-refresh reruns loadData after a delay, and onResume
 * refreshes the message badge only when a user token is stored. The WXShare registered in
 * initViews is unregistered in onDestroy.
 */
package com.ralvetix.education.ue.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvetix.education.R;
import com.ralvetix.education.api.AdListRequest;
import com.ralvetix.education.api.HomeListApi;
import com.ralvetix.education.api.MessageNumRequest;
import com.ralvetix.education.callback.NoticeCallback;
import com.ralvetix.education.callback.ProgressCallback;
import com.ralvetix.education.callback.TeacherCallback;
import com.ralvetix.education.dialog.ReportPopup;
import com.ralvetix.education.entities.ADBean;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.CousrseBean;
import com.ralvetix.education.entities.MallBean;
import com.ralvetix.education.entities.OrgBean;
import com.ralvetix.education.entities.TeacherBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.MainCourseAdapter;
import com.ralvetix.education.ue.adapter.MainOrgAdapter;
import com.ralvetix.education.ue.adapter.MainTeacherAdapter;
import com.ralvetix.education.ue.adapter.MallAdapter;
import com.ralvetix.education.ue.imageloader.GlideMainImageLoader;
import com.ralvetix.education.ue.ui.CourseActivity;
import com.ralvetix.education.ue.ui.CourseDetailActivity;
import com.ralvetix.education.ue.ui.LoginActivity;
import com.ralvetix.education.ue.ui.MainActivity;
import com.ralvetix.education.ue.ui.MessageActivity;
import com.ralvetix.education.ue.ui.OrgActivity;
import com.ralvetix.education.ue.ui.OrgDetailActivity;
import com.ralvetix.education.ue.ui.ProductDetailActivity;
import com.ralvetix.education.ue.ui.SearchActivity;
import com.ralvetix.education.ue.ui.TeacherDetailActivity;
import com.ralvetix.education.util.ActivityRouter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.LinearLayoutManagerScrollview;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.WXShare;
import com.ralvetix.education.view.BetterRecyclerView;
import com.ralvetix.education.view.MyGridView;
import com.ralvetix.education.view.PtrClassicRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements NoticeCallback, ProgressCallback, TeacherCallback {


    @ViewInject(R.id.refreshLayout)
    PtrClassicRefreshLayout refreshLayout;
    @ViewInject(R.id.ad_image_top)
    ImageView adImageTop;
    @ViewInject(R.id.ad_image_3)
    ImageView adImage3;
    @ViewInject(R.id.ad_image_4)
    ImageView adImage4;
    @ViewInject(R.id.ad_image_5)
    ImageView adImage5;

    @ViewInject(R.id.ad_image_6)
    ImageView adImage6;
    @ViewInject(R.id.ad_image_7)
    ImageView adImage7;
    @ViewInject(R.id.ad_image_8)
    ImageView adImage8;
    @ViewInject(R.id.ad_image_9)
    ImageView adImage9;


    /**
     * These loaders are built in initViews with this fragment as callback, so loadData and the
     * refresh handler only work after that point.
     */
    HomeListApi contentLoader;
    MessageNumRequest messageLoader;
    AdListRequest adLoader;
    /**
     * viewpager
     */
    List<String> bannerImages = new ArrayList<>();


    @ViewInject(R.id.banner)
    Banner bannerView;
    /**
     * course list
     */
    List<CousrseBean> courses = new ArrayList<>();
    @ViewInject(R.id.course_list)
    BetterRecyclerView courseList;

    MainCourseAdapter courseAdapter;
    /**
     * org list
     */
    List<OrgBean> orgs = new ArrayList<>();
    @ViewInject(R.id.org_list)
    BetterRecyclerView orgList;
    MainOrgAdapter orgAdapter;
    /**
     * teacher list
     */
    @ViewInject(R.id.teacher_list)
    BetterRecyclerView teacherList;
    List<TeacherBean> teachers = new ArrayList<>();
    MainTeacherAdapter teacherAdapter;
    /**
     * Replaced on each product response; grid item clicks index it by position.
     */
    List<MallBean> malls = new ArrayList<>();

    /**
     * Holds the whole last ad response, replaced on each load; openAd scans it by adv_id.
     */
    List<ADBean> ads = new ArrayList<>();
    /**
     * Kept parallel to bannerImages: bindAds appends to both together and onAdListLoaded clears
     * both, so a banner position picks the ad whose image is on that page.
     */
    List<ADBean> bannerAds = new ArrayList<>();
    @ViewInject(R.id.mall_grid)
    MyGridView mallGrid;
    @ViewInject(R.id.message_num)
    TextView messageBadge;

    @ViewInject(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Comma-separated adv_id values sent with every ad request; bindAds maps 1 to the top image, 2
     * to the banner and 3 to 9 to the image views.
     */
    String advIds = "1,2,3,4,5,6,7,8,9";

    @ViewInject(R.id.course_container)
    LinearLayout courseContainer;

    @ViewInject(R.id.emptyView)
    View emptyView;
    /**
     * Built anew on each share click; the click listener and share() dismiss it, and onDestroy
     * clears it if it is still showing.
     */
    ReportPopup shareDialog;
    WXShare wxShare;


    @Override
    public void initViews(Bundle savedInstanceState) {
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestLayout();
        scrollView.smoothScrollTo(0, 20);
        // The screen size is saved only while the stored height is 0, and this happens before the
        // height-based sizing below.
        if (SharedPrefs.getInstance().getInt(AppConstants.screenHeightKey) == 0) {
            AppUtils.saveScreenSize(activity);
        }
        wxShare = new WXShare(activity);
        wxShare.register();
        AppUtils.setHeightByScreenHeight(adImageTop, 1, 7);  //顶部广告
        AppUtils.setHeightByScreenHeight(bannerView, 1, 7);  //顶部banner
        // Layout managers are set here, before any adapter arrives through the load callbacks.
        initRecyclers();
        contentLoader = new HomeListApi(activity, this);
        messageLoader = new MessageNumRequest(activity, this);
        adLoader = new AdListRequest(activity, this);
        initRefresh();
        loadData();

    }

    /**
     * Starts five requests, each answered through its own callback, so the sections fill in the
     * order their responses come back.
     */
    void loadData() {
        contentLoader.fetchCourses();
        contentLoader.fetchOrgs();
        contentLoader.fetchTeachers();
        contentLoader.fetchProducts();
        adLoader.loadAdList(advIds);
    }

    private void initRefresh() {
        refreshLayout.setViewPager((bannerView));
        // A higher resistance makes the header move less for the same finger distance.
        refreshLayout.setResistance(5.0F);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(activity);
        header.setPadding(0, in.srain.cube.views.ptr.util.PtrLocalDisplay.dp2px(15.0F), 0, 0);
        // The loading state lasts at least 1000 ms and the header then takes 1500 ms to close.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check uses scrollView rather than the content view passed in, so a pull only
                // refreshes when the page is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The header stays in its loading state for 1500 ms before loadData runs;
                // refreshComplete is called as soon as loadData returns, not when the responses
                // arrive.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.logInfo("refreshLayoutrefreshLayoutrefreshLayoutrefreshLayoutrefreshLayoutrefreshLayout..................2");
                        loadData();
                        frame.refreshComplete();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but only with a stored token, so the badge can change after
        // returning from another screen.
        if (isLoggedIn()) {
            messageLoader.loadMessageNum();
        }
    }

    private void initBanner() {
        // The loader gets bannerAds while setImages gets bannerImages; bindAds fills both just
        // before this call, in the same order and length.
        bannerView.isAutoPlay(true);
        bannerView.setImageLoader(new GlideMainImageLoader(bannerAds));
        bannerView.setImages(bannerImages);
        bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        bannerView.setDelayTime(5000);
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Indexing bannerAds by the page position works because bannerImages, which
                // defines the pages, was built in step with it.
                ADBean bean = bannerAds.get(position);
                AppUtils.logInfo("click.....pos" + position + " type:" + bean.getType());
                ActivityRouter.openTarget(activity, bean.getType(), bean.getOrgan_id(), bean.getCurriculum_id(), bean.getAdv_url());
            }
        });
        // Every ad response that has banner items calls this again, resetting the loader, images
        // and listener before restarting.
        bannerView.start();
    }

    void initRecyclers() {
        LinearLayoutManagerScrollview layoutManager = new LinearLayoutManagerScrollview(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        courseList.setLayoutManager(layoutManager);
        // Asks the list's parent not to intercept touch events, so horizontal drags reach the
        // course list.
        courseList.getParent().requestDisallowInterceptTouchEvent(true);
        // With nested scrolling off, the horizontal lists do not dispatch nested scroll events to
        // the enclosing ScrollView.
        courseList.setNestedScrollingEnabled(false);
        LinearLayoutManagerWrapper orgLayoutManager = new LinearLayoutManagerWrapper(activity);
        orgLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orgList.setLayoutManager(orgLayoutManager);
        orgList.setNestedScrollingEnabled(false);
        LinearLayoutManagerScrollview teacherLayoutManager = new LinearLayoutManagerScrollview(activity);
        teacherLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherList.setLayoutManager(teacherLayoutManager);
        teacherList.setNestedScrollingEnabled(false);
    }


    /**
     * Clicks on these fourteen ids are routed to OnClick; any id added here needs a matching case
     * below.
     */
    @Event(value = {R.id.searchView, R.id.org_more, R.id.message, R.id.course_more, R.id.mall_more, R.id.share
            , R.id.ad_image_top, R.id.ad_image_3, R.id.ad_image_4, R.id.ad_image_5
            , R.id.ad_image_6, R.id.ad_image_7, R.id.ad_image_8, R.id.ad_image_9})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.searchView:
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.course_more:
                startActivity(new Intent(activity, CourseActivity.class));
                break;
            case R.id.org_more:
                startActivity(new Intent(activity, OrgActivity.class));
                break;
            // Switches the host's tab bar to index 3 instead of starting a screen; the cast
            // requires the host activity to be MainActivity.
            case R.id.mall_more:
                ((MainActivity) activity).tabLayout.setCurrentTab(3);

                break;
            case R.id.message:
                // Without a stored token the user is sent to login, and the return skips opening
                // the message screen.
                if (!isLoggedIn()) {
                    ToastHelper.showToast("请先登录后再操作");
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.share:
                // Sharing needs the WeChat client; without it only a toast appears and no popup is
                // built.
                if (!AppUtils.isWeChatInstalled(activity)) {
                    ToastHelper.showToast("请先安装微信客户端");
                    return;
                }
                // A new popup replaces the old reference on each click and is anchored at the
                // bottom centre of the activity's layout view.
                shareDialog = new ReportPopup(activity, shareClickListener);
                shareDialog.showAtLocation((View) activity.findViewById(R.id.layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            // The top image is adv_id 1 and the images below use their own numbers; id 2 is the
            // banner, handled by OnBannerClick instead.
            case R.id.ad_image_top:
                openAd(1);
                break;

            case R.id.ad_image_3:
                openAd(3);
                break;

            case R.id.ad_image_4:
                openAd(4);
                break;
            case R.id.ad_image_5:
                openAd(5);
                break;
            case R.id.ad_image_6:
                openAd(6);
                break;
            case R.id.ad_image_7:
                openAd(7);
                break;
            case R.id.ad_image_8:
                openAd(8);
                break;
            case R.id.ad_image_9:
                openAd(9);
                break;
        }

    }

    /**
     * Opens the ad shown in the image of this adv_id: the last one bindAds loaded into it. An
     * adv_id with no ad (or a list not loaded yet) does nothing.
     */
    void openAd(int advId) {
        ADBean shown = null;
        for (ADBean bean : ads) {
            if (bean.getAdv_id() == advId) {
                shown = bean;
            }
        }
        if (shown != null) {
            ActivityRouter.openTarget(activity, shown.getType(), shown.getOrgan_id(), shown.getCurriculum_id(), shown.getAdv_url());
        }
    }

    int shareTarget = 0;

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ReportPopup item picks the share target: text_report (WeChat friend) sends 0 and
            // text_confirm (moments) sends 1. Both values are passed through to wxShare.share.
            switch (v.getId()) {
                case R.id.text_report:
                    shareTarget = 0;
                    share(0);
                    break;
                case R.id.text_confirm:
                    shareTarget = 1;
                    share(1);
                    break;
                case R.id.text_cancel:
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    break;
            }

        }
    };

    /**
     * The link is webBaseUrl followed by the stored openId, the thumbnail is decoded from
     * share_img, and target goes straight to wxShare.share. shareDialog is non-null here because
     * share is only called from the popup's own listener.
     */
    void share(int target) {
        AppUtils.logInfo("share::::::::::::::::" + target);
        String title = getResources().getString(R.string.share_title);
        String desc = getResources().getString(R.string.share_content);
        String url = AppConstants.webBaseUrl + SharedPrefs.getInstance().getString(AppConstants.openIdKey);
        AppUtils.logInfo(url);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_img);
        wxShare.share(target, activity, url, title, desc, thumb);
        shareDialog.dismiss();
    }


    /**
     * A user counts as logged in when the stored token is non-empty; TextUtils.isEmpty also treats
     * null as empty.
     */
    boolean isLoggedIn() {
        return !TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.userTokenKey));
    }


    @Override
    public void onTeachersLoaded(String content) {
        // The anonymous TypeToken subclass keeps the full CommonBean<TeacherBean> type, so Gson
        // builds TeacherBean items rather than generic maps.
        TypeToken typeToken = new TypeToken<CommonBean<TeacherBean>>() {
        };
        CommonBean<TeacherBean> teacherResponse = new Gson().fromJson(content, typeToken.getType());
        // The field is replaced rather than filled, so the listener in bindTeachers reads this new
        // list through the fresh adapter.
        teachers = teacherResponse.getData();
        bindTeachers();
    }

    private void bindTeachers() {
        teacherAdapter = new MainTeacherAdapter(teachers, activity, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int pos) {
                // The teacher id goes out under the extra "tid"; orgs use "orgid", courses "cid"
                // and products "mid".
                startActivity(new Intent(activity, TeacherDetailActivity.class)
                        .putExtra("tid", teachers.get(pos).getId()));
            }
        }, 1);
        teacherList.setAdapter(teacherAdapter);
    }


    @Override
    public void onOrgsLoaded(String content) {
        TypeToken typeToken = new TypeToken<CommonBean<OrgBean>>() {
        };
        CommonBean<OrgBean> orgResponse = new Gson().fromJson(content, typeToken.getType());
        orgs = orgResponse.getData();
        bindOrgs();

    }

    private void bindOrgs() {
        orgAdapter = new MainOrgAdapter(orgs, activity, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int pos) {
                startActivity(new Intent(activity, OrgDetailActivity.class)
                        .putExtra("orgid", orgs.get(pos).getId()));
            }
        });
        orgList.setAdapter(orgAdapter);
    }

    /**
     * Parses the course list response. A null or empty list hides both the course container and
     * emptyView; a later non-empty one shows them again.
     */
    @Override
    public void onCoursesLoaded(String content) {
        TypeToken typeToken = new TypeToken<CommonBean<CousrseBean>>() {
        };
        CommonBean<CousrseBean> courseResponse = new Gson().fromJson(content, typeToken.getType());
        courses = courseResponse.getData();
        if (courses != null && courses.size() > 0) {
            emptyView.setVisibility(View.VISIBLE);
            courseContainer.setVisibility(View.VISIBLE);
            bindCourses();
        } else {
            emptyView.setVisibility(View.GONE);
            courseContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onProductsLoaded(String content) {
        TypeToken typeToken = new TypeToken<CommonBean<MallBean>>() {
        };
        CommonBean<MallBean> mallResponse = new Gson().fromJson(content, typeToken.getType());
        malls = mallResponse.getData();
        // Unlike the recycler lists, the product grid sets its click listener on mallGrid itself,
        // again with each response, and sends type 1 along with the product id.
        MallAdapter mallAdapter = new MallAdapter(activity, malls);
        mallGrid.setAdapter(mallAdapter);
        mallGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(activity, ProductDetailActivity.class)
                        .putExtra("mid", malls.get(position).getId())
                        .putExtra("type", 1));
            }
        });
    }


    private void bindCourses() {
        courseAdapter = new MainCourseAdapter(courses, activity, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int pos) {
                startActivity(new Intent(activity, CourseDetailActivity.class)
                        .putExtra("cid", courses.get(pos).getId()));
            }
        });
        courseList.setAdapter(courseAdapter);
    }


    @Override
    public void onHomeListFailure(String message) {
        // A failed list request only shows the message; every section keeps whatever it last
        // bound.
        ToastHelper.showToast(message);
    }

    @Override
    public void onMessageCountLoaded(int content) {
        // The badge shows for a positive count only; zero or a negative value hides it.
        if (content > 0) {
            messageBadge.setVisibility(View.VISIBLE);
        } else {
            messageBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageCountFailure(String message) {
        AppUtils.logInfo("error:" + message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed so it does not outlive the fragment, and unregister pairs with
        // the register call in initViews.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        wxShare.unregister();
    }

    @Override
    public void onAdListLoaded(String content) {
        TypeToken typeToken = new TypeToken<CommonBean<ADBean>>() {
        };
        CommonBean<ADBean> adListResponse = new Gson().fromJson(content, typeToken.getType());
        ads = adListResponse.getData();
        AppUtils.logInfo("adsize:" + ads.size());
        // Both banner lists are emptied before bindAds refills them, so the pages come only from
        // this response.
        bannerAds.clear();
        bannerImages.clear();
        bindAds();
    }

    /**
     * adv_id 1 fills the top image, 2 goes to the banner, and 3 to 9 fill the matching image
     * views. Any other id is skipped. These ids match the advIds requested in loadData.
     */
    private void bindAds() {
        // Ads are handled in list order. For example, ads with ids [2:a, 5:b, 2:c] give banner
        // pages a then c and load b into image 5. When two ads share an image id, the later one
        // loads over the earlier, matching openAd's choice of the last match.
        for (int k = 0; k < ads.size(); k++) {
            ADBean bean = ads.get(k);
            String url = bean.getImg();
            switch (bean.getAdv_id()) {
                case 1:
                    AppUtils.loadImage(activity, adImageTop, url);
                    break;
                case 2: //banner广告
                    bannerAds.add(bean);
                    bannerImages.add(bean.getImg());
                    break;
                case 3:
                    AppUtils.loadImage(activity, adImage3, url);
                    break;
                case 4:
                    AppUtils.loadImage(activity, adImage4, url);
                    break;
                case 5:
                    AppUtils.loadImage(activity, adImage5, url);
                    break;

                case 6:
                    AppUtils.loadImage(activity, adImage6, url);
                    break;
                case 7:
                    AppUtils.loadImage(activity, adImage7, url);
                    break;
                case 8:
                    AppUtils.loadImage(activity, adImage8, url);
                    break;
                case 9:
                    AppUtils.loadImage(activity, adImage9, url);
                    break;

            }
        }
        // With no banner ads in this response the banner view is hidden instead of started.
        if (bannerImages.size() > 0) {
            initBanner();
        } else {
            bannerView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onAdListFailure(String content) {
        ToastHelper.showToast("获取失败：" + content);
    }
}
