/*
 * Shows a month calendar with the lessons of the selected day, and lets the user sign in for
 * coins. currentYear, currentMonth and selectedDay are shared state: they drive the header labels,
 * the "year-month" request and the filtering of each reply. Calendar callbacks and the year picker
 * update this state before calling refreshCalendar. refreshCalendar shows a loading dialog and
 * asks LessonTableApi for the month. The reply replaces the lesson list, marks the days that have
 * lessons and fills the list for the selected day. A share helper is registered in initView and
 * unregistered in onDestroy.
 */
package com.ralvetix.education.ue.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.ralvetix.education.R;
import com.ralvetix.education.api.LessonTableApi;
import com.ralvetix.education.api.SignDayApi;
import com.ralvetix.education.callback.BannerCallback;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.dialog.ConditionPopup;
import com.ralvetix.education.dialog.ConditionSelectListener;
import com.ralvetix.education.dialog.ReportPopup;
import com.ralvetix.education.entities.CommonBean;
import com.ralvetix.education.entities.Condition;
import com.ralvetix.education.entities.LessonCalendarBean;
import com.ralvetix.education.listener.ItemClickCallback;
import com.ralvetix.education.ue.adapter.LessonCalendarAdapter;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.util.WXShare;
import com.ralvetix.education.view.calendar.GroupItemDecoration;
import com.ralvetix.education.view.calendar.GroupRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Both APIs report back through the RequestCallback methods. onSuccess handles the sign-in reply
 * and onRequestSuccess handles the lesson table.
 */
@ContentView(R.layout.activity_calendar)
public class LessonCalendarActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
        RequestCallback, BannerCallback {

    @ViewInject(R.id.year_view)
    TextView yearView;

    @ViewInject(R.id.month_view)
    TextView monthView;

    @ViewInject(R.id.date_day)
    TextView selectedDateView;

    /**
     * Looked up in initView with findViewById, so it is null until initView runs.
     */
    CalendarView calendarView;

    @ViewInject(R.id.calendarLayout)
    CalendarLayout calendarLayout;

    GroupRecyclerView recyclerView;

    //显示当前月份
    int currentYear, currentMonth, selectedDay;

    //请求服务器的接口交互类
    LessonTableApi lessonPresenter;
    SignDayApi signInPresenter;
    WXShare weChatShare;
    LessonCalendarAdapter adapter;
    ConditionPopup yearPickerDialog;
    ReportPopup shareDialog;
    AlertDialog signInDialog;
    /**
     * Holds one entry per day from the latest lesson reply. It is swapped for the reply's list
     * rather than merged.
     */
    private List<LessonCalendarBean> lessons = new ArrayList<>();

    /**
     * conditions starts at currentYear + 1, so index 1 is the current year and the year popup
     * first opens on it.
     */
    int selectedYearIndex = 1;
    //用于填充年选择器的数据源
    List<Condition> conditions = new ArrayList<>();

    int shareTarget = 0;   //0,朋友圈  1朋友


    @Override
    public void initView() {
        //初始化日历控件
        calendarView = findViewById(R.id.calendarView);
        recyclerView = findViewById(R.id.grouped_recycler_view);


        // Today's date must be read before refreshCalendar, because the first request and the
        // header labels use these fields.
        currentYear = calendarView.getCurYear();
        currentMonth = calendarView.getCurMonth();
        selectedDay = calendarView.getCurDay();

        lessonPresenter = new LessonTableApi(this, this);
        signInPresenter = new SignDayApi(this, this);
        weChatShare = new WXShare(getApplicationContext());
        weChatShare.register();

        // The listeners and the list's layout manager are set before the first request, so a fast
        // reply finds the views ready.
        setCalendarListeners();
        initRecyclerView();
        refreshCalendar();
        initYearList();

    }


    /**
     * Fills the popup's years in descending order from currentYear + 1 down to currentYear - 7,
     * which is nine entries. For a current year Y the list runs Y+1, Y, Y-1 … Y-7.
     */
    private void initYearList() {
        for (int i = currentYear + 1; i > currentYear - 8; i--) {
            Condition condition = new Condition();
            condition.setYear("" + i);
            conditions.add(condition);
        }
        AppUtils.logInfo("year:" + conditions.size());

    }


    /**
     * The month is not zero-padded, so month 3 is sent as "-3", not "-03".
     */
    void loadLessons() {
        lessonPresenter.getLessonTable(currentYear + "-" + currentMonth);
    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GroupItemDecoration());
    }


    /**
     * A non-empty list gets a fresh adapter, whose items open CourseDetailActivity with that
     * course's cid. An empty list leaves the current adapter and clears it. If no adapter exists
     * yet, nothing is shown.
     */
    void showCurriculum(final List<LessonCalendarBean.CurriculumBean> curriculumBeans) {
        AppUtils.logInfo("curriculumBeans.size():" + curriculumBeans.size());
        if (curriculumBeans.size() > 0) {

            String dateDecoration = "" + currentYear + "年" + currentMonth + "月" + selectedDay;
            adapter = new LessonCalendarAdapter(curriculumBeans, getApplicationContext(), dateDecoration, new ItemClickCallback() {
                @Override
                public void onItemClick(View v, int position) {
                    int cid = curriculumBeans.get(position).getCurriculum_id();
                    startActivity(new Intent(getApplicationContext(), CourseDetailActivity.class).putExtra("cid", cid));
                }
            });
            recyclerView.setAdapter(adapter);
        }

        if (adapter != null) {
            AppUtils.logInfo("refresh.....");
            adapter.notifyDataSetChanged();
            // Clearing empties the previous day's rows; without it the last non-empty day would
            // stay visible.
            if (curriculumBeans.size() == 0) {
                adapter.clearData();
            }
        }
        AppUtils.logInfo("ccc..");
    }


    private void setCalendarListeners() {
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
    }


    /**
     * Builds a "课" marker for the given day of the month in currentYear and currentMonth. The day
     * number comes straight from the reply.
     */
    private Calendar buildSchemeCalendar(int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(currentYear);
        calendar.setMonth(currentMonth);
        calendar.setDay(day);
        calendar.setSchemeColor(0xFFFF69B4);
        calendar.setScheme("课");
        return calendar;
    }

    /**
     * Falls back to today's month and reloads when the calendar reports a date outside its range.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        AppUtils.logInfo("onCalendarOutOfRange....");
        currentYear = calendarView.getCurYear();
        currentMonth = calendarView.getCurMonth();
        refreshCalendar();
    }


    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        Log.i("tag", "choose.....................:" + calendar.getDay());
        selectedDay = calendar.getDay();
        // This must be computed before currentYear and currentMonth are overwritten below, or it
        // would always be false.
        boolean otherMonth = currentYear != calendar.getYear() || currentMonth != calendar.getMonth();
        currentYear = calendar.getYear();
        currentMonth = calendar.getMonth();
        String dateDecoration = "" + currentYear + "年" + currentMonth + "月" + selectedDay;
        selectedDateView.setText(dateDecoration);
        // Before the first reply, or when the last one was empty, the list is left as it is.
        if (lessons != null && lessons.size() > 0) {
            // A day of another month has no lessons here until that month's reply comes.
            showCurriculum(otherMonth ? new ArrayList<LessonCalendarBean.CurriculumBean>()
                    : lessonsOf(selectedDay));
        }

        //如果点击了上/下月的日期格子，切换月份,请求当前月份的课程表
        if (otherMonth) {
            refreshCalendar();
        }
    }


    /**
     * Reloads only when the month number differs from currentMonth. The new year and month are
     * stored first, because refreshCalendar reads them for the labels and the request.
     */
    @Override
    public void onMonthChange(int year, int month) {
        Log.i("tag", "onMonthChange.....................:");
        //若改变的是不同月份，才请求接口刷新数据
        if (month != currentMonth) {
            currentYear = year;
            currentMonth = month;
            refreshCalendar();
        }
    }


    /**
     * The labels are updated at once, and the data comes later in onRequestSuccess, which is where
     * markers and the list change.
     */
    void refreshCalendar() {
        yearView.setText("" + currentYear);
        monthView.setText(currentMonth + "月");
        // The loading dialog is hidden in both onRequestSuccess and onRequestFailure.
        showLoading(true, getResources().getString(R.string.loading));
        loadLessons();
    }


    /**
     * One handler serves all five views, switching on the view id.
     */
    @Event(value = {R.id.year_view, R.id.month_view, R.id.my_class, R.id.sign_btn, R.id.goback})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.year_view:
                showYearPicker();
                break;
            case R.id.my_class:
                // With no stored user token the user is sent to LoginActivity and the break skips
                // opening CourseTableActivity.
                if (TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.userTokenKey))) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    ToastHelper.showToast("请先登录后再操作");
                    break;
                }
                startActivity(new Intent(getApplicationContext(), CourseTableActivity.class));
                break;
            case R.id.month_view:
                showMonthsOfYear();
                break;

            case R.id.sign_btn:
                showLoading(true, "正在签到...");
                // The loading dialog shown above is hidden in onSuccess or onFailure.
                signInPresenter.signDay();
                break;

        }
    }


    /**
     * Builds a new popup on each tap. Storing the chosen index makes the next popup open on the
     * same year.
     */
    private void showYearPicker() {
        yearPickerDialog = new ConditionPopup(this, conditions, selectedYearIndex, new ConditionSelectListener() {
            @Override
            public void onConditionSelected(int index, String selectedTime, boolean add) {
                selectedYearIndex = index;

                //用户选择了新的年份，请求接口获取该月的课程表
                currentYear = Integer.parseInt(selectedTime);
                refreshCalendar();
                // Keeps the month and day and moves the calendar to the chosen year.
                calendarView.scrollToCalendar(currentYear, currentMonth, selectedDay);
            }
        });
        // Drops below the year label, shifted 20 pixels to the left.
        yearPickerDialog.showAsDropDown(yearView, -20, 0);
    }


    /**
     * The link is the web base URL followed by the stored openId, and the logo bitmap is decoded
     * as the thumbnail. shareDialog is dismissed after the share call, so it must already exist
     * when this runs.
     */
    void share(int target) {
        AppUtils.logInfo("share::::::::::::::::" + target);
        String title = getResources().getString(R.string.share_title);
        String content = getResources().getString(R.string.share_content);
        String webUrl = AppConstants.webBaseUrl + SharedPrefs.getInstance().getString(AppConstants.openIdKey);  //微信分享地址
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        weChatShare.share(target, getApplicationContext(), webUrl, title, content, thumb);
        shareDialog.dismiss();
    }


    /**
     * "text_report" shares with target 1 and "text_confirm" with target 0; cancel only closes the
     * dialog if it is showing.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_report:
                    shareTarget = 1;
                    share(shareTarget);
                    break;
                case R.id.text_confirm:
                    shareTarget = 0;
                    share(shareTarget);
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
     * Both branches open the year/month selection layout for currentYear, so the expanded state of
     * calendarLayout does not change the result.
     */
    private void showMonthsOfYear() {
        if (!calendarLayout.isExpand()) {
            calendarView.showYearSelectLayout(currentYear);
        } else {
            calendarView.showYearSelectLayout(currentYear);
        }
    }

    /**
     * Shows a dialog reporting the coins earned from signing in. Its width is two thirds of the
     * stored screen width, with the multiply done first; for example 1080 gives 720 and 1000 gives
     * 666 after integer division.
     */
    void showSignInSuccess(int gold) {
        signInDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is changed, so that the setContentView below
        // replaces the content the dialog sets up when shown.
        signInDialog.show();

        Window window = signInDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = SharedPrefs.getInstance().getInt(AppConstants.screenWidthKey) * 2 / 3;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);

        View view = View.inflate(this, R.layout.sign_success_dialog, null);
        window.setContentView(view);

        //显示签到成功的文本信息：获取xx金币
        TextView dayText = view.findViewById(R.id.day_num_view);
        dayText.setText("恭喜！签到成功\n您将获得" + gold + "金");

        //透明背景
        window.setBackgroundDrawable(new ColorDrawable(0));
        ImageView closeButton = view.findViewById(R.id.clear_image);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing open dialogs here keeps their windows from outliving the activity.
        if (signInDialog != null && signInDialog.isShowing()) {
            signInDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        // Pairs with register in initView.
        weChatShare.unregister();
    }

    /**
     * Replaces the lesson list with the reply's data. When the reply has no days, the markers and
     * the list are left as they were.
     */
    @Override
    public void onRequestSuccess(String json) {
        hideLoading();
        Gson gson = new Gson();
        Type type = new TypeToken<CommonBean<LessonCalendarBean>>() {
        }.getType();
        // The response's data replaces the list entirely; the selected day's lessons are then
        // shown from it.
        CommonBean<LessonCalendarBean> commonBean = gson.fromJson(json, type);

        // This empties the old list object before the field is pointed at the reply's list.
        lessons.clear();
        lessons = commonBean.getData();
        if (lessons.size() > 0) {
            setSchemeDates();
            showCurriculum(lessonsOf(selectedDay));
        }
    }

    /**
     * The lessons of the given day of the month shown, found by the day each entry carries; none
     * when the reply has no entry for that day.
     */
    List<LessonCalendarBean.CurriculumBean> lessonsOf(int day) {
        // If the reply holds more than one entry for a day, only the first one is used.
        for (LessonCalendarBean bean : lessons) {
            if (bean.getDay() == day) {
                return bean.getCurriculum();
            }
        }
        return new ArrayList<>();
    }


    /**
     * A day gets one marker when its curriculum is non-null and non-empty. Keys come from the
     * marker's toString, so entries for the same day collapse into one.
     */
    void setSchemeDates() {
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < lessons.size(); i++) {
            //每天可能也会有好多门课，但每天只显示一个“课”标记
            if (lessons.get(i).getCurriculum() != null && lessons.get(i).getCurriculum().size() > 0) {
                int dayIndex = lessons.get(i).getDay();
                //如果这天有课，则进行小标记
                map.put(buildSchemeCalendar(dayIndex).toString(), buildSchemeCalendar(dayIndex));
            }
        }

        // Replaces the calendar's markers with this map, so days missing from the latest reply
        // lose their mark.
        calendarView.setSchemeDate(map);
    }


    /**
     * The previous lessons and markers stay on screen when the request fails.
     */
    @Override
    public void onRequestFailure(String msg) {
        hideLoading();
        ToastHelper.showToast(msg);

    }

    /**
     * Reads "score" from the sign-in reply. A missing or non-numeric value throws, the stack trace
     * is printed and no dialog appears, while the loading dialog is already hidden.
     */
    @Override
    public void onSuccess(String json) {
        hideLoading();
        //签到成功，显示签到成功的弹框信息
        try {
            JSONObject jsonObject = new JSONObject(json);
            showSignInSuccess(jsonObject.getInt("score"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a failed sign-in: it hides the loading dialog and shows the message in a toast.
     */
    @Override
    public void onFailure(String msg) {
        hideLoading();
        ToastHelper.showToast(msg);
    }
}
