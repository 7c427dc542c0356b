/*
 * Shows a course order for confirmation and drives its WeChat payment. The course arrives in the
 * "citem" extra and fillCourseInfo draws it, while the most recent student is fetched at start.
 * The student and coupon pickers report back through onActivityResult, which updates studentId,
 * couponCode and the shown pay price. Submitting creates the course order. The order number that
 * comes back is kept in orderNo and used to fetch WeChat pay data. onResume uses that number,
 * together with the checkingPay flag, to ask for the payment state once the user comes back to
 * this screen.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CourseApi;
import com.ralvetix.education.api.PayRequest;
import com.ralvetix.education.callback.ReviewCallback;
import com.ralvetix.education.callback.StudentCallback;
import com.ralvetix.education.entities.CousrseDetailBean;
import com.ralvetix.education.entities.LastStudentInfoBean;
import com.ralvetix.education.entities.WxPayDataBean;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.PayParams;
import com.ralvetix.education.util.TimestampFormatter;
import com.ralvetix.education.util.ToastHelper;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//订单确认
@ContentView(R.layout.activity_order_confirm)
public class OrderConfirmActivity extends BaseActivity implements StudentCallback, ReviewCallback {

    @ViewInject(R.id.addstudent_hint)
    TextView addStudentHint;

    @ViewInject(R.id.sname)
    TextView studentNameView;

    @ViewInject(R.id.sphone)
    TextView parentPhoneView;

    @ViewInject(R.id.cname)
    TextView courseNameView;

    @ViewInject(R.id.citime)
    TextView timeView;

    @ViewInject(R.id.address)
    TextView addressView;

    @ViewInject(R.id.original_price)
    TextView payPriceView;//付款

    @ViewInject(R.id.price)
    TextView originalPriceView;

    @ViewInject(R.id.cprice)
    TextView couponNameView;//优惠券

    @ViewInject(R.id.student_info_layout)
    RelativeLayout studentInfoLayout;

    CourseApi orderPresenter;
    PayRequest payPresenter;

    /**
     * Stays null until a coupon is picked, and is passed as it is to commitCourse.
     */
    String couponCode;
    //课程信息
    CousrseDetailBean courseDetail;
    /**
     * Copied from the course in fillCourseInfo, sent to the coupon picker as "cid" and sent with
     * the order.
     */
    int courseId = 0;
    /**
     * 0 means no student is chosen, and submitOrder refuses to go on while it is 0. It is set
     * either by the last-student lookup or by the student picker.
     */
    int studentId = 0;
    /**
     * Empty until onCourseOrderCreated stores the server's order number, and onResume skips the
     * status check while it is empty.
     */
    String orderNo = "";
    /**
     * Raised by submitOrder and cleared by the first onResume that finds an order number, so the
     * status check runs once per submission.
     */
    boolean checkingPay = false;
    int couponRequestCode = 10001;
    /**
     * True when the course has is_auditions equal to 1. It chooses the shown time and which order
     * list opens after payment.
     */
    boolean isTrial = false;
    String tryDate = "";
    /**
     * Read from the intent only for trial courses. It stays 0 otherwise and is sent with the order
     * in both cases.
     */
    int tryDateId = 0;

    @Override
    public void initView() {
        // Both requests report back to this activity: getLastStudentInfo answers in onStudentInfoLoaded or
        // onStudentInfoFailure, and the pay requests answer in the other callbacks.
        orderPresenter = new CourseApi(this, this);
        payPresenter = new PayRequest(this, this);
        orderPresenter.getLastStudentInfo();

        // Without this extra every course field stays blank and courseId stays 0.
        courseDetail = (CousrseDetailBean) getIntent().getSerializableExtra("citem");
        if (courseDetail != null) {
            isTrial = courseDetail.getIs_auditions() == 1;
            if (isTrial) {
                tryDate = getIntent().getStringExtra("try_date");
                tryDateId = getIntent().getIntExtra("try_date_id", 0);
            }
            fillCourseInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are needed. checkingPay is raised before the order exists, so a resume
        // that comes before onCourseOrderCreated has stored orderNo does nothing and leaves the
        // flag set for a later resume.
        if (checkingPay && !TextUtils.isEmpty(orderNo)) {
            showLoading(true, "正在检查订单支付状态...");
            payPresenter.checkOrderStatus(orderNo);
            // Cleared so that later resumes don't query again until the next submission.
            checkingPay = false;
        }
    }

    private void fillCourseInfo() {
        courseId = courseDetail.getId();
        courseNameView.setText(courseDetail.getCurriculum_name());
        if (isTrial) {
            timeView.setText(tryDate);
        } else {
            timeView.setText(TimestampFormatter.formatTimestamp(courseDetail.getClass_start_time()));
        }
        addressView.setText(courseDetail.getAddress());
        // Both price labels start with the full course price, and only payPriceView is changed by
        // a coupon.
        originalPriceView.setText(courseDetail.getPrice() + "元");
        payPriceView.setText(courseDetail.getPrice() + "元");
    }


    @Event({R.id.addstudent_hint, R.id.commit_button, R.id.student_info_layout,R.id.couponview,R.id.back})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addstudent_hint:
                //添加学员信息
                startActivityForResult(new Intent(getApplicationContext(), MyStudentActivity.class).putExtra("type", 1), studentRequestCode);
                break;
            case R.id.student_info_layout:
                //学员信息修改
                startActivityForResult(new Intent(getApplicationContext(), MyStudentActivity.class).putExtra("type", 1), studentRequestCode);
                break;
            case R.id.couponview:
                startActivityForResult(new Intent(getApplicationContext(),MyCouseCouponActivity.class).putExtra("cid",courseId), couponRequestCode);
                break;

            case R.id.commit_button:
                //提交订单
                if (AppUtils.isWeChatInstalled(getApplicationContext())) {
                    submitOrder();
                } else {
                    ToastHelper.showToast("请先安装微信客户端");
                }
                break;
        }
    }

    int studentRequestCode = 10003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result that carries data is applied. A picker closed
        // without data changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == studentRequestCode) {
            String sphone = data.getStringExtra("sphone");
            String sname = data.getStringExtra("sname");
            // sid falls back to 0 when it is absent, and submitOrder then keeps blocking.
            studentId = data.getIntExtra("sid", 0);
            studentInfoLayout.setVisibility(View.VISIBLE);
            addStudentHint.setVisibility(View.GONE);
            studentNameView.setText("宝贝姓名：" + sname);
            parentPhoneView.setText("家长电话：" + sphone);

        } else if (requestCode==couponRequestCode){
            String cname=data.getStringExtra("cname");
            couponNameView.setText(cname);
            // The code is stored even when the price is 0, so such a coupon still goes with the
            // order while the shown price stays as it was.
            couponCode=data.getStringExtra("code");
            int couponPrice=data.getIntExtra("price", 0);
            // The pay price is worked out from the full course price each time, so a second coupon
            // replaces the first discount instead of adding to it. For example, 99.9 with a 20
            // coupon shows 79.9元, and a 120 coupon gives -20.1, which is clamped to 0.0元.
            if(couponPrice>0) {
                double coursePrice = Double.parseDouble(courseDetail.getPrice());
                double payPrice = subtractRounded(coursePrice, couponPrice);
                if (payPrice < 0) {
                    payPrice = 0;
                }
                payPriceView.setText(payPrice + "元");
            }
        }
    }


    /**
     * Subtracts through BigDecimal and rounds half-up to two decimals, which removes binary
     * fraction noise. For example, 99.9 − 20 comes back as 79.9 and not as a value with a long
     * tail.
     */
    public static double subtractRounded(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void submitOrder() {
        if (studentId == 0) {
            ToastHelper.showToast("请选择要报名的宝贝");
            return;
        }
        showLoading(true, "正在创建订单，请稍后...");
        // Raised before the request so that onResume can check the status once orderNo has been
        // filled.
        checkingPay = true;

        orderPresenter.commitCourse(courseId, studentId, couponCode,tryDateId);

    }

    @Override
    public void onStudentInfoLoaded(String json) {
        // An empty answer means there is no earlier student, so the hint is shown. Otherwise the
        // student is preselected and studentId is filled, so the order can be sent without opening
        // the picker.
        if (!TextUtils.isEmpty(json)) {
            LastStudentInfoBean lastStudentInfoBean = JSON.parseObject(json, LastStudentInfoBean.class);
            studentInfoLayout.setVisibility(View.VISIBLE);
            addStudentHint.setVisibility(View.GONE);
            parentPhoneView.setText(lastStudentInfoBean.getMobile());
            studentNameView.setText(lastStudentInfoBean.getName());
            studentId = lastStudentInfoBean.getId();
        } else {
            studentInfoLayout.setVisibility(View.GONE);
            addStudentHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStudentInfoFailure(String msg) {
        // A failed lookup is handled the same way as having no earlier student.
        studentInfoLayout.setVisibility(View.GONE);
        addStudentHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCourseOrderCreated(String json) {
        //报名成功
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The order number is read from the "data" field. If the field is missing, getString
            // throws and the catch leaves the screen with no payment request, because loading was
            // already hidden.
            orderNo = jsonObject.getString("data");
            if (!TextUtils.isEmpty(orderNo)) {
                requestWxPay(orderNo);
            } else {
                ToastHelper.showToast("订单号不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestWxPay(String orderNo) {
        showLoading(false, "创建订单成功，正在请求微信支付...");
        payPresenter.fetchWxPayData(orderNo);
    }

    @Override
    public void onCourseOrderFailure(String msg) {
        hideLoading();
        ToastHelper.showToast(msg);
    }

    @Override
    public void onFailure(String msg) {
        hideLoading();
    }

    @Override
    public void onOrderPaid(String json) {
        hideLoading();
        ToastHelper.showToast("您已支付成功");
        Intent intent;
        // Trial purchases lead to the trial-lesson order list and others to the lesson order list.
        // Both get is_order set to true, and this screen then closes.
        if (isTrial) {
            intent = new Intent(getApplicationContext(), TryLessonOrderActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), LessonOrderActivity.class);
        }
        intent.putExtra("is_order", true);
        startActivity(intent);
        finish();

    }

    @Override
    public void onOrderStatusFailure(String msg) {
        hideLoading();
        AppUtils.logInfo("check order error:" + msg);
        ToastHelper.showToast(msg);
    }

    @Override
    public void onSuccess(String json) {

        hideLoading();

        // The response fields map onto the WeChat pay request. The package is the fixed value
        // "Sign=WXPay" and the timestamp is turned into a string. The built parameters go to the
        // pay manager with this activity registered.
        WxPayDataBean wxPayDataBean = JSON.parseObject(json, WxPayDataBean.class);
        PayParams payParams = new PayParams();
        payParams.setAppId(AppConstants.appId)
                .setPartnerId(wxPayDataBean.getPartnerid())
                .setPrepayId(wxPayDataBean.getPrepayid())
                .setPackageValue("Sign=WXPay")
                .setNonceStr(wxPayDataBean.getNoncestr())
                .setTimeStamp(wxPayDataBean.getTimestamp() + "")
                .setSign(wxPayDataBean.getSign())
                .toWeChatPayManager()
                .register(this);
    }
    @Override
    public void onPurchased(String json) {
        hideLoading();
        // The server text is shown in front of the success message, and then the screen closes.
        ToastHelper.showToast(json+",课程购买成功");
        finish();
    }


}
