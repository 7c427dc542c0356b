/*
 * Collects the details for joining a course. It reads a course id, price and type from the
 * launching intent. A price above zero gives the submit button its accent styling and pay label. A
 * wheel picker fills the baby's birth date, and submit checks that the four fields are filled
 * before showing a loading dialog. initView must build the picker before the birthday field is
 * tapped, because OnClick only calls show() on it.
 */
package com.ralvetix.education.ue.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralvetix.education.R;
import com.ralvetix.education.util.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_join_course)
@Deprecated()
public class JoinCourseActivity extends BaseActivity {

    @ViewInject(R.id.phone_input)
    EditText phoneInput;

    @ViewInject(R.id.parent_name_input)
    EditText parentNameInput;

    @ViewInject(R.id.baby_name_input)
    EditText babyNameInput;

    @ViewInject(R.id.birthday_day)
    TextView birthDateView;

    @ViewInject(R.id.submit_btn)
    Button submitButton;


    /**
     * Set in initView from the "cid" extra, 0 when the extra is absent; courseType stays null when
     * "type" is missing.
     */
    int courseId;
    double price;
    String courseType;
    TimePickerView pickerView;

    List<String> items = new ArrayList<>();

    @Override
    public void initView() {

        //获取从上一页传过来的参数
        courseId = getIntent().getIntExtra("cid", 0);
        // A missing "price" extra gives 0, so the button gets the grey "确认报名" styling instead of
        // the pay styling.
        price = getIntent().getDoubleExtra("price", 0);
        courseType = getIntent().getStringExtra("type");
        // Only a strictly positive price counts as paid; for example a price of 0.0 or -1 gives
        // the grey style and 9.9 gives the accent style.
        updateSubmitButton(price > 0);
        initPicker();
    }


    /**
     * Sets the background colour, text colour and label together, so each call fully replaces the
     * previous look of the button.
     */
    private void updateSubmitButton(boolean isForWeChatPay) {
        if (isForWeChatPay) {
            submitButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            submitButton.setTextColor(getResources().getColor(R.color.white));
            submitButton.setText("确认报名并支付");
        } else {
            submitButton.setBackgroundColor(getResources().getColor(R.color.grey));
            submitButton.setTextColor(getResources().getColor(R.color.black4));
            submitButton.setText("确认报名");
        }
    }


    /**
     * One handler serves both views, and the switch on the view id decides what happens.
     */
    @Event(value = {R.id.submit_btn, R.id.birthday_day})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                submit();
                break;
            case R.id.birthday_day:
                // pickerView is assigned in initPicker, which initView runs, so this tap needs
                // initView to have finished.
                pickerView.show();
                break;

        }
    }


    private void initPicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so (1990, 1, 1) is 1 February 1990, the earliest date
        // the wheels allow.
        startDate.set(1990, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // Writing back today's year, month and day leaves the time-of-day fields untouched, so the
        // upper bound is the current moment and no future birth date can be picked.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // The selected date is written into birthDateView, which submit later reads to check that
        // a date was chosen.
        pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthDateView.setText(formatDate(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.layout_pick_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the wheel's current selection to the
                                // OnTimeSelectListener above before the picker closes. The cancel
                                // icon only dismisses, so the field keeps its old text.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.colorAccent))
                .build();

    }


    /**
     * Logs the epoch millis, then formats as zero-padded year-month-day; for example the 5th day
     * of March of a year Y gives "Y-03-05". A new formatter is made on each call, so no instance
     * is shared.
     */
    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }


    /**
     * Checks the fields in a fixed order: phone, parent name, baby name, birth date. Only the
     * first empty one gets a toast. Text is trimmed first, so input of only spaces counts as
     * empty.
     */
    private void submit() {
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            ToastHelper.showToast("手机号不能为空");
        } else if (TextUtils.isEmpty(parentNameInput.getText().toString().trim())) {
            ToastHelper.showToast("家长姓名不能为空");
        } else if (TextUtils.isEmpty(babyNameInput.getText().toString().trim())) {
            ToastHelper.showToast("宝宝姓名不能为空");
        } else if (TextUtils.isEmpty(birthDateView.getText().toString().trim())) {
            ToastHelper.showToast("请选择宝宝出生日期");
        } else {
            // Reached only when all four fields hold non-blank text.
            showLoading(true, "正在创建订单.....");

        }
    }


    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
