/*
 * Shows a course share card whose details come from a network request rather than from the caller.
 * The constructor lays out the window, starts CourseShareRequest with this dialog as its
 * FeedbackCallback, and draws the QR code right away. onSuccess later fills in the name, prices,
 * address, phone and cover, while onFailure only shows a toast. The confirm button calls the
 * caller's listener.
 */
package com.ralvetix.education.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CourseShareRequest;
import com.ralvetix.education.callback.FeedbackCallback;
import com.ralvetix.education.entities.ShareCourseBean;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.QrCodeGenerator;
import com.ralvetix.education.util.ToastHelper;
import com.ralvetix.education.view.YuanJiaoImageView;

/**
 * 课程分享弹窗（课程信息由接口返回）
 *
 */
public class ShareCourseDialog extends Dialog implements FeedbackCallback {

    private View contentView;
    Activity activity;
    private RelativeLayout rootLayout;
    private TextView nameText, priceText, auditionPriceText, addressText, telText;
    private LinearLayout priceLayout, auditionPriceLayout;
    private Button confirmButton;
    private YuanJiaoImageView coverImage;

    /**
     * Built with this dialog as its callback, so its result lands in onSuccess or onFailure.
     */
    CourseShareRequest courseShareRequest;

    ImageView qrCodeImage;  //  二维码

    public ShareCourseDialog(Activity activity, int courseId, String shareUrl,
                             View.OnClickListener clickListener) {
        super(activity, R.style.dialog_with_title);
        this.activity = activity;
        courseShareRequest = new CourseShareRequest(activity, this);
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_course, null);
        setContentView(contentView);

        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root_layout);
        nameText = (TextView) contentView.findViewById(R.id.course_name);
        priceText = (TextView) contentView.findViewById(R.id.course_price);
        auditionPriceText = (TextView) contentView.findViewById(R.id.course_audition_price);
        addressText = (TextView) contentView.findViewById(R.id.course_address);
        telText = (TextView) contentView.findViewById(R.id.course_tel);
        priceLayout = (LinearLayout) contentView.findViewById(R.id.price_layout);
        auditionPriceLayout = (LinearLayout) contentView.findViewById(R.id.audition_price_layout);
        confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        coverImage = (YuanJiaoImageView) contentView.findViewById(R.id.course_cover);
        qrCodeImage = (ImageView) contentView.findViewById(R.id.qr_code_image);

        confirmButton.setOnClickListener(clickListener);

        Window window = getWindow();
        // 设置窗口背景颜色
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        window.getDecorView().setDrawingCacheEnabled(true);
        window.getDecorView().buildDrawingCache();

        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // 80 percent of the screen width; for example, 1080 px gives 864 px. setAttributes applies
        // the change.
        params.width = (int) (metrics.widthPixels * 0.8);
        window.setAttributes(params);

        ViewGroup.LayoutParams rootparams = coverImage.getLayoutParams();
        // The cover height is two thirds of the dialog width: 864 * 2 / 3 = 576 px.
        rootparams.height = (int) (metrics.widthPixels * 0.8) * 2 / 3;
        coverImage.setLayoutParams(rootparams);

        // Started only after every view has been looked up, so a response arriving at any point
        // after this line finds the fields set.
        courseShareRequest.loadCourseShare(courseId);
        // The QR code depends only on shareUrl, so it appears even if the request fails.
        Bitmap qrBitmap = QrCodeGenerator.generateQrCode(shareUrl, 130);
        qrCodeImage.setImageBitmap(qrBitmap);
    }

    @Override
    public void onSuccess(String responseString) {
        // fastjson maps the response JSON onto ShareCourseBean.
        ShareCourseBean bean = JSON.parseObject(responseString, ShareCourseBean.class);
        nameText.setText(bean.getCurriculum_name());
        addressText.setText("机构地址：" + bean.getAddress());
        // A null phone shows only the prefix.
        telText.setText("联系电话：" + (bean.getService_tel() == null ? "" : bean.getService_tel()));
        // An empty or null price hides the whole price row rather than showing the currency text
        // alone. A price of "99" shows the rmb string followed by 99.
        if (!TextUtils.isEmpty(bean.getPrice())) {
            priceText.setText(activity.getResources().getString(R.string.rmb) + bean.getPrice());
        } else {
            priceLayout.setVisibility(View.GONE);
        }
        // The audition price follows the same rule, using its own row.
        if (!TextUtils.isEmpty(bean.getAudition_price())) {
            auditionPriceText.setText(activity.getResources().getString(R.string.rmb) + bean.getAudition_price());
        } else {
            auditionPriceLayout.setVisibility(View.GONE);
        }
        // A missing icon falls back to the bundled banner.
        if (TextUtils.isEmpty(bean.getIcon())) {
            coverImage.setImageResource(R.mipmap.banner);
        } else {
            AppUtils.loadImage(activity, coverImage, bean.getIcon());
        }
    }

    @Override
    public void onFailure(String errorString) {
        // The views keep their values from the layout, and the dialog is not closed.
        ToastHelper.showToast("请求分享信息失败,请稍后再试...");
    }

}
