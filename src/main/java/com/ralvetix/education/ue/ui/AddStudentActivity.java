/*
 * Form screen that creates or edits a child record. initView reads "type" from the intent to pick
 * the mode and, in edit mode, fills the fields from the extras. Tapping the birthday field opens a
 * date picker that writes yyyy-MM-dd into the text view. submit checks name, birthday, region and
 * sex in that order and stops at the first gap with a toast. Otherwise it shows the loading dialog
 * and hands all values plus studentId to AddStudentRequest. Both callbacks hide the dialog, and
 * only success closes the screen.
 */
package com.ralvetix.education.ue.ui;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.api.AddStudentRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import java.util.Calendar;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Adds a child (int extra "type" 1, as MyStudentActivity sends) or edits one (any other type,
 * with extras "id", "name", "birthday" yyyy-MM-dd, "region", "sex" 1 男 / 2 女, "is_default" 0/1).
 * Closes once the server accepts it.
 */
@ContentView(R.layout.activity_add_student)
public class AddStudentActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.student_name)
    EditText nameInput;
    @ViewInject(R.id.student_birthday)
    TextView birthdayText;
    @ViewInject(R.id.student_region)
    EditText regionInput;
    @ViewInject(R.id.student_sex_male)
    RadioButton maleButton;
    @ViewInject(R.id.student_sex_female)
    RadioButton femaleButton;
    @ViewInject(R.id.student_default)
    CheckBox defaultBox;

    AddStudentRequest requester;
    /**
     * 0 adds a new child; above 0 edits that one.
     */
    int studentId = 0;

    @Override
    public void initView() {
        requester = new AddStudentRequest(this, this);
        String title;
        // Any type other than 1, including a missing extra that defaults to 0, means edit mode.
        if (getIntent().getIntExtra("type", 0) == 1) {
            title = "添加宝贝";
        } else {
            title = "修改宝贝";
            // If an edit intent has no "id" extra, studentId stays 0 and the save goes out as an
            // add.
            studentId = getIntent().getIntExtra("id", 0);
            fillForm();
        }
        TitleBarHelper.setTitle(this, title);
    }

    private void fillForm() {
        nameInput.setText(getIntent().getStringExtra("name"));
        birthdayText.setText(getIntent().getStringExtra("birthday"));
        regionInput.setText(getIntent().getStringExtra("region"));
        // A sex value other than 1 or 2, such as the default 0, leaves both buttons unchecked, so
        // submit refuses until one is picked.
        int sex = getIntent().getIntExtra("sex", 0);
        maleButton.setChecked(sex == 1);
        femaleButton.setChecked(sex == 2);
        defaultBox.setChecked(getIntent().getIntExtra("is_default", 0) == 1);
    }

    /**
     * xUtils sends clicks on both ids to this one method, which branches on the view's id.
     */
    @Event({R.id.student_birthday, R.id.btn_submit_student})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.student_birthday:
                pickBirthday();
                break;
            case R.id.btn_submit_student:
                submit();
                break;
        }
    }

    private void pickBirthday() {
        // The picker always opens on today's date, not on a birthday already in the field.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // For example 2016-03-09; the picker's month is 0-based.
                birthdayText.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showToast("请输入宝贝姓名");
            return;
        }
        // Read from the text view, so it holds whatever the picker wrote or whatever the
        // "birthday" extra supplied.
        String birthday = birthdayText.getText().toString().trim();
        if (TextUtils.isEmpty(birthday)) {
            ToastHelper.showToast("请选择出生日期");
            return;
        }
        String region = regionInput.getText().toString().trim();
        if (TextUtils.isEmpty(region)) {
            ToastHelper.showToast("请输入所在地区");
            return;
        }
        // A checked male button gives 1 and a checked female button gives 2. Neither gives 0,
        // which is rejected below.
        int sex = maleButton.isChecked() ? 1 : (femaleButton.isChecked() ? 2 : 0);
        if (sex == 0) {
            ToastHelper.showToast("请选择性别");
            return;
        }
        showLoading(true, "正在提交数据....");
        // The default flag is sent as 1 or 0. studentId is 0 for a new child and the edited
        // child's id otherwise.
        requester.saveStudent(name, birthday, sex, region, defaultBox.isChecked() ? 1 : 0, studentId);
    }

    @Override
    public void onRequestSuccess(String msg) {
        hideLoading();
        ToastHelper.showToast(msg);
        // The screen closes only on success. On failure the form stays filled so the user can
        // retry.
        finish();
    }

    @Override
    public void onRequestFailure(String msg) {
        hideLoading();
        ToastHelper.showToast(msg);
    }
}
