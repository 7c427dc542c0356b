/*
 * Shows one course's details, fetched by the id passed in the launching intent, and handles
 * following the course, ordering, picking a trial time, sharing to WeChat and saving a poster
 * image. initView starts two separate requests. The detail callback fills the header, prices,
 * registered students, the HTML description and, for audition courses, the time picker. The
 * comments callback shows the evaluation list. Most click actions depend on the `detail` field,
 * which stays null until the detail callback parses a result; wxShare is registered in initView
 * and unregistered in onDestroy.
 */
package com.ralvetix.education.ue.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CourseComments;
import com.ralvetix.education.api.CourseDetail;
import com.ralvetix.education.api.ImageRequest;
import com.ralvetix.education.api.StarCourse;
import com.ralvetix.education.callback.CommentCallback;
import com.ralvetix.education.callback.PaymentCallback;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.callback.ScheduleCallback;
import com.ralvetix.education.dialog.ConfirmPopup;
import com.ralvetix.education.dialog.ShareCourseDialog;
import com.ralvetix.education.entities.CourseCommentTotalBean;
import com.ralvetix.education.entities.CourseEvaluateBean;
import com.ralvetix.education.entities.CousrseDetailBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.CourseEvaluateAdapter;
import com.ralvetix.education.ue.adapter.CoursePersonAdapter;
import com.ralvetix.education.util.ApiUrls;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.HtmlFormatter;
import com.ralvetix.education.util.LinearLayoutManagerWrapper;
import com.ralvetix.education.util.RecycleViewDivider;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TimestampFormatter;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.WXShare;
import com.ralvetix.education.view.NoScrollWebView;
import com.ralvetix.education.view.ScrollRecyclerView;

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
 * 课程详情
 */
@ContentView(R.layout.activity_course_detail)
public class CourseDetailActivity extends BaseActivity implements CommentCallback, ScheduleCallback,
        PaymentCallback, RequestCallback {
    @ViewInject(R.id.organ_logo)
    CircleImageView organLogo;
    @ViewInject(R.id.course_icon)
    ImageView courseIcon;
    @ViewInject(R.id.course_name)
    TextView courseName;
    @ViewInject(R.id.organ_name)
    TextView organName;
    @ViewInject(R.id.curriculum_type)
    TextView curriculumType;
    @ViewInject(R.id.old_price)
    TextView oldPrice;
    @ViewInject(R.id.classtime)
    TextView classTime;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.total_hours)
    TextView totalHours;
    @ViewInject(R.id.registration_number)
    TextView registrationText;

    @ViewInject(R.id.follow_count)
    TextView followCount;

    @ViewInject(R.id.registered_label)
    TextView registeredLabel;

    @ViewInject(R.id.cid_webview)
    NoScrollWebView detailWebView;
    @ViewInject(R.id.price)
    TextView priceText;
    @ViewInject(R.id.follow_icon)
    ImageView followIcon;
    @ViewInject(R.id.top)
    RelativeLayout headerLayout;
    @ViewInject(R.id.registered_list)
    ScrollRecyclerView personList;
    @ViewInject(R.id.evaluate_list)
    ScrollRecyclerView evaluateList;
    @ViewInject(R.id.btn_trial)
    Button trialButton;
    @ViewInject(R.id.registered_layout)
    LinearLayout registeredLayout;
    @ViewInject(R.id.evaluate_layout)
    LinearLayout evaluateLayout;
    CoursePersonAdapter personAdapter;
    CourseEvaluateAdapter evaluateAdapter;
    CourseDetail detailLoader;
    StarCourse followHelper;
    CourseComments commentLoader;
    List<CousrseDetailBean.Student> personItems = new ArrayList<>();
    List<CourseEvaluateBean> evaluateItems = new ArrayList<>();
    /**
     * Picker labels built from timeTables in the same order, so index i here and index i in
     * timeTables describe the same slot, which the picker's select listener relies on.
     */
    List<String> timeLabels = new ArrayList<>();
    List<CousrseDetailBean.TimeTable> timeTables = new ArrayList<>();
    WXShare wxShare;
    /**
     * Local copy of the follow state, taken from the detail's follow value and then from each
     * toggle response; updateFollowIcon draws the icon from it.
     */
    boolean followed = false;
    int courseId = 0;
    /**
     * Stays empty until the detail loads; it is then the curriculum detail URL, the course id, "/"
     * and the open id read from SharedPrefs.
     */
    String shareUrl = "";
    int chosenDateId = 0;
    ImageRequest imageRequest;
    ShareCourseDialog posterDialog;
    ConfirmPopup sharePopup;
    /**
     * Null until onCourseDetailLoaded parses a non-null bean; the to_order, address and share
     * paths check it before use.
     */
    CousrseDetailBean detail;
    OptionsPickerView timePicker;
    String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    int shareType = 0;

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so every share made by this screen
        // happens between those two calls.
        wxShare = new WXShare(getApplicationContext());
        wxShare.register();
        imageRequest = new ImageRequest(this, this);
        AppUtils.setHeightByScreenHeight(headerLayout, 1, 3);
        // Defaults to 0 when the "cid" extra is missing; the same id feeds the detail, follow and
        // comment requests and the share URL.
        courseId = getIntent().getIntExtra("cid", 0);
        initRecyclerViews();
        detailLoader = new CourseDetail(getApplicationContext(), this);
        // This loading indicator is hidden only by onCourseDetailLoaded or onCourseDetailFailure, the detail request's
        // callbacks. The comment request never shows or hides it.
        showLoading(true, getResources().getString(R.string.loading_tip));
        detailLoader.getCourseDetail(courseId);
        followHelper = new StarCourse(this, this);
        commentLoader = new CourseComments(this, this);
        // Runs alongside the detail request; its result arrives in onCommentsLoaded or
        // onCommentsFailure, in no fixed order relative to the detail result.
        commentLoader.getCourseComments(courseId, 1, 5);
    }

    /**
     * 报名学员横向排列，评价纵向排列并带分隔线
     */
    void initRecyclerViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        personList.setLayoutManager(manager);
        LinearLayoutManagerWrapper wrapper = new LinearLayoutManagerWrapper(this);
        wrapper.setOrientation(LinearLayoutManager.VERTICAL);
        evaluateList.setLayoutManager(wrapper);
        evaluateList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.evaluate_divider), true, true));
    }

    /**
     * xUtils routes clicks on these eight view ids to OnClick; an id has an effect only if it is
     * listed here and also handled in the switch.
     */
    @Event({
            R.id.btn_trial, R.id.evaluate_more, R.id.back, R.id.follow_icon, R.id.to_order,
            R.id.to_write_evaluate, R.id.address, R.id.share
    })
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.follow_icon:
                // This loading indicator is hidden by onSuccess or onFailure when the follow
                // toggle answers.
                showLoading(true, "正在执行操作，请稍后...");
                followHelper.starCourse(courseId);
                break;
            case R.id.to_order:
                // Audition courses first pick a trial time in the picker, which then opens the
                // order screen. Other courses go straight there with id 0 and an empty date. Nothing
                // happens until the detail has loaded.
                if (detail == null) {
                    break;
                }
                if (detail.getIs_auditions() == 1) {
                    timePicker.show();
                } else {
                    openOrderConfirm(0, "");
                }

                break;
            case R.id.to_write_evaluate:
                // No extras are attached, so CourseEvaluateActivity finds no "orderid" and keeps
                // its empty order id.
                startActivity(new Intent(getApplicationContext(), CourseEvaluateActivity.class));
                break;
            case R.id.evaluate_more:
                startActivity(new Intent(getApplicationContext(), CourseEvaluateListActivity.class)
                        .putExtra("cid", courseId));
                break;
            case R.id.btn_trial:
                // Opens another instance of this screen for the linked audition course;
                // trialButton is made visible only when that id is greater than 0.
                startActivity(new Intent(getApplicationContext(), CourseDetailActivity.class)
                        .putExtra("cid", detail.getAuditions_id()));
                break;
            case R.id.address:
                if (detail == null) {
                    break;
                }
                Intent mapIntent = new Intent(getApplicationContext(), MapActivity.class);
                mapIntent.putExtra("lat", detail.getLat());
                mapIntent.putExtra("lon", detail.getLng());
                startActivity(mapIntent);
                break;
            case R.id.share:
                // Not logged in opens the login screen. Logged in without WeChat only shows a
                // toast. Otherwise the share popup is anchored at the bottom centre of the
                // detail_parent view.
                if (AppUtils.isLoggedIn()) {
                    if (AppUtils.isWeChatInstalled(getApplicationContext())) {
                        sharePopup = new ConfirmPopup(this, shareClickListener);
                        sharePopup.showAtLocation((View) findViewById(R.id.detail_parent),
                                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    } else {
                        ToastHelper.showToast("请先安装微信客户端");
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Passes the whole detail bean as "citem" along with the trial slot's id and label; both
     * callers run only after detail has been parsed.
     */
    private void openOrderConfirm(int tryDateId, String tryDate) {
        Intent order = new Intent(getApplicationContext(), OrderConfirmActivity.class);
        order.putExtra("try_date_id", tryDateId);
        order.putExtra("try_date", tryDate);
        order.putExtra("citem", detail);
        startActivity(order);
    }

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ConfirmPopup's three items, top to bottom: WeChat, moments (poster), cancel.
            switch (v.getId()) {
                case R.id.text_cancel:
                    shareType = 0;
                    // shareCourse dismisses the popup itself and returns early if the detail has
                    // not loaded.
                    shareCourse(0);
                    break;
                case R.id.text_must:
                    // The popup is closed first so that only the poster dialog stays on screen.
                    sharePopup.dismiss();
                    showPosterDialog();
                    break;
                case R.id.text_confirm:
                    if (sharePopup != null && sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }
                    break;

            }
        }
    };

    /**
     * requestStoragePermission's grant callback screenshots whatever posterDialog refers to, so
     * the dialog has to be stored in that field before it is shown.
     */
    final void showPosterDialog() {
        posterDialog = new ShareCourseDialog(this, courseId, shareUrl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
        posterDialog.show();
    }

    void shareCourse(int shareType) {
        AppUtils.logInfo("share::::::::::::::::" + shareType);
        // The popup is dismissed even when there is no detail yet and nothing is shared.
        sharePopup.dismiss();
        if (detail == null) {
            return;
        }
        // For example, organ "A", price "99" and course "B" give "A-99元享B".
        String shareContent = detail.getOrgan_name() + "-" + detail.getPrice() + "元享" + detail.getCurriculum_name();
        String shareTitle = getResources().getString(R.string.share_course_title);
        AppUtils.logInfo("share course url::::" + shareUrl);
        // The icon path from the detail is appended to the site URL to build the image address
        // passed to ShareTask.
        String imageUrl = ApiUrls.siteUrl + detail.getIcon();
        AppUtils.logInfo("share ::::url :" + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ShareTask task = new ShareTask(this);
            task.execute(imageUrl);
        } else {
            // Fallback branch: shares with the bundled logo bitmap and recycles it as soon as
            // share returns.
            hideLoading();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_icon);
            wxShare.share(shareType, getApplicationContext(), shareUrl, shareContent, shareTitle, bmp);
            bmp.recycle();
        }
    }

    /**
     * 设置已报名学员列表
     */
    private void setupPersonList() {
        // The adapter reads the student list straight from the detail bean; item clicks do
        // nothing.
        personAdapter = new CoursePersonAdapter(detail.getStudent(), this, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        personList.setAdapter(personAdapter);
    }

    /**
     * 设置课程评价列表
     */
    private void setupEvaluateList() {
        // The adapter takes the list reference held at this moment. onCommentsLoaded reassigns
        // evaluateItems before calling this, so the order matters.
        evaluateAdapter = new CourseEvaluateAdapter(evaluateItems, getApplicationContext(), new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        evaluateList.setAdapter(evaluateAdapter);
    }

    /**
     * 设置可用的试听课时间数据
     */
    private void setupTimePicker() {
        // Labels are appended in timetable order, which keeps each picker row index aligned with
        // its timeTables entry.
        for (int i = 0; i < timeTables.size(); i++) {
            timeLabels.add(timeTables.get(i).getLabel());
        }
        timePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected row index; picking the second row uses
                // timeTables.get(1) for both the id and the label sent to the order screen.
                chosenDateId = timeTables.get(options1).getId();
                AppUtils.logInfo("options:::" + options1 + " choose_date_id:" + chosenDateId);
                openOrderConfirm(chosenDateId, timeTables.get(options1).getLabel());
            }
        })
                .setTitleText("预约试听课时间")
                .setTitleSize(20)
                .setTitleColor(getResources().getColor(R.color.colorWhite))
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.default_hint))
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setContentTextSize(20)
                .setTextColorCenter(getResources().getColor(R.color.colorAccent))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.colorAccent))
                .setSelectOptions(0)
                .build();

        // Only one list is given, so the picker shows a single column and options1 is the only
        // index that matters.
        timePicker.setPicker(timeLabels);
    }

    private void updateFollowIcon() {
        if (followed) {
            followIcon.setImageResource(R.mipmap.follow_red);
        } else {
            followIcon.setImageResource(R.mipmap.follow_gray);
        }
    }

    @Override
    public void onCourseDetailLoaded(String result) {
        // Closes the loading indicator opened in initView.
        hideLoading();
        // If fastjson yields null, nothing below runs, detail stays null, and the order, address
        // and share actions do nothing.
        detail = JSON.parseObject(result, CousrseDetailBean.class);
        /**
         * 设置课程详情
         */
        if (detail != null) {
            shareUrl = AppConstants.curriculumDetailUrl + courseId + "/" +
                    SharedPrefs.getInstance().getString(AppConstants.openIdKey);
            courseName.setText(detail.getCurriculum_name());
            organName.setText(detail.getOrgan_name());
            AppUtils.loadImage(getApplicationContext(), courseIcon, detail.getIcon());
            if (!TextUtils.isEmpty(detail.getOrgan_logo())) {
                AppUtils.loadImage(getApplicationContext(), organLogo, detail.getOrgan_logo());
            } else {
                organLogo.setImageResource(R.drawable.default_logo);
            }
            curriculumType.setText(detail.getCurriculum_type());
            // Both timestamps go through TimestampFormatter and are joined with " 至 ".
            classTime.setText(TimestampFormatter.formatTimestamp(detail.getClass_start_time()) +
                    " 至 " + TimestampFormatter.formatTimestamp(detail.getClass_end_time()));
            address.setText(detail.getAddress());
            totalHours.setText("总课时" + detail.getClass_totals() + "节");
            int registrationNumber = detail.getRegistration_number();
            // For example, 12 registered with a quota of 30 gives "已报名 12人/限额30人".
            registrationText.setText("已报名 " + registrationNumber + "人/限额" + detail.getNorm() + "人");

            // The registered section is shown only for a nonzero count; the student list gets an
            // adapter only when the student list is non-empty.
            if (registrationNumber != 0) {
                registeredLayout.setVisibility(View.VISIBLE);
                registeredLabel.setText("已报名(" + registrationNumber + ")");
            }
            if (detail.getStudent() != null && detail.getStudent().size() > 0) {
                setupPersonList();
            }
            // The description HTML is passed through HtmlFormatter and loaded with no base URL.
            detailWebView.loadDataWithBaseURL(null, HtmlFormatter.format(detail.getCurriculum_details()), "text/html", "utf-8", null);
            priceText.setText(getResources().getString(R.string.price_tip) + detail.getPrice());
            // The old price is struck through only when it is present and differs from the current
            // price as a string; otherwise oldPrice is left untouched. setFlags replaces the
            // paint's flags with exactly these two.
            if (!TextUtils.isEmpty(detail.getOld_price())) {
                if (!detail.getPrice().equals(detail.getOld_price())) {
                    oldPrice.setText(detail.getOld_price());
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }

            }
            // Audition courses hide the follow controls and build the time picker from their
            // timetable; the to_order click relies on timePicker having been built here.
            if (detail.getIs_auditions() == 1) {
                followIcon.setVisibility(View.GONE);
                followCount.setVisibility(View.GONE);
                /**
                 * 设置可用的试听课时间数据
                 */
                timeTables = detail.getTimetable();
                setupTimePicker();
            }
            if (detail.getAuditions_id() > 0) {
                trialButton.setVisibility(View.VISIBLE);
            }
            // The "N收藏" text format is parsed back in onSuccess, so both places must keep the same
            // suffix.
            followCount.setText(detail.getFollow_num() + "收藏");
            // Any nonzero follow value counts as followed.
            followed = detail.getFollow() != 0;
            updateFollowIcon();
        }
    }

    @Override
    public void onCourseDetailFailure(String message) {
        hideLoading();
        ToastHelper.showToast(message);
    }

    @Override
    public void onSuccess(String json) {
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only a follow value of exactly 1 counts as followed after the toggle.
            followed = (jsonObject.getInt("follow") == 1);
            updateFollowIcon();
            // Drops the last two characters of the count text, so "12收藏" (length 4) becomes
            // substring(0, 2), which is "12".
            int followNumber = Integer.parseInt(followCount.getText().toString().trim().
                    substring(0, followCount.getText().toString().length() - 2));
            // The count shown is adjusted by one locally, not read from the response.
            if (followed) {
                followNumber++;
                ToastHelper.showToast("关注成功");
            } else {
                followNumber--;
                ToastHelper.showToast("已取消关注");
            }
            followCount.setText(followNumber + "收藏");
        } catch (Exception e) {
            AppUtils.logInfo("解析json报错:" + e.getMessage());
        }

    }

    @Override
    public void onFailure(String message) {
        hideLoading();
        ToastHelper.showToast(message);
    }

    @Override
    public void onCommentsLoaded(String result) {
        // The list is shown only when count is above 0; with zero comments, evaluateLayout's
        // visibility is left as it was.
        CourseCommentTotalBean total = JSON.parseObject(result, CourseCommentTotalBean.class);
        AppUtils.logInfo("comment count:::" + total.getCount());
        if (total.getCount() > 0) {
            evaluateItems = total.getList();
            evaluateLayout.setVisibility(View.VISIBLE);
            setupEvaluateList();
        }
    }

    @Override
    public void onCommentsFailure(String message) {
        ToastHelper.showToast("comment error" + message);
    }

    /**
     * Dismisses any showing poster dialog or share popup so no window outlives the activity, and
     * unregisters wxShare to match initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (posterDialog != null && posterDialog.isShowing()) {
            posterDialog.dismiss();
            posterDialog = null;
        }
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
        wxShare.unregister();
    }

    /**
     * Builds a poster dialog from the "img_url" field of the image request's response; a missing
     * key or bad JSON is only printed.
     */
    @Override
    public void onRequestSuccess(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String url = jsonObject.getString("img_url");
            posterDialog = new ShareCourseDialog(this, courseId, url, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermission();
                }
            });
            posterDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Failures of the image request produce no message and no dialog.
     */
    @Override
    public void onRequestFailure(String message) {

    }

    /**
     * Asks for read and write storage; on grant it captures posterDialog's decor view, so
     * posterDialog must still be set.
     */
    final void requestStoragePermission() {
        PermissionsUtil.requestPermission(CourseDetailActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // 调用保存截图的方法
                saveScreenshot(posterDialog.getWindow().getDecorView());
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                ToastHelper.showToast("您还有权限未同意，无法保存！");
            }
        }, storagePermissions);
    }

    private void saveScreenshot(View decorView) {
        try {
            // The close button is hidden before capturing so that it does not appear in the saved
            // image.
            Button cancel = decorView.findViewById(R.id.share_poster_close);
            cancel.setVisibility(View.GONE);
            Bitmap shot = decorView.getDrawingCache();
            //输出字节流
            FileOutputStream fos = null;
            //这个就是你要保存图片的路径,注意加上后缀名
            String imagePath = "";
            try {
                //判断手机是否有SD卡
                boolean hasSDCard = Environment.getExternalStorageState().
                        equals(Environment.MEDIA_MOUNTED);
                // When external storage is not mounted, the thrown exception is caught below, so
                // nothing is saved but the dialog is still dismissed.
                if (!hasSDCard) {
                    throw new Exception("创建文件失败!");
                }
                //文件夹路径
                File dir = Environment.getExternalStorageDirectory();
                // The file name uses the current time in milliseconds, so saves never reuse a name
                // unless they land in the same millisecond.
                File file = new File(dir, "share" + Calendar.getInstance().
                        getTimeInMillis() + ".png");
                fos = new FileOutputStream(file);
                imagePath = file.getAbsolutePath();
                // PNG is lossless, so Android ignores the quality value of 90.
                shot.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                //广播刷新相册
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                Toast.makeText(getApplicationContext(), "图片保存成功",
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.logInfo("imagePath=" + imagePath);
            //销毁缓存信息
            decorView.destroyDrawingCache();
            // Runs whether the save succeeded or failed, closing the poster once the attempt ends.
            posterDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
