/*
 * Shows a dialog card with a course name, a number, a cover image and a QR code for a share URL,
 * all filled in by the constructor. The window takes 80 percent of the screen width, and the cover
 * height is two thirds of that width. The confirm button calls the caller's listener, and nothing
 * here dismisses the dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.QrCodeGenerator;
import com.ralvetix.education.view.YuanJiaoImageView;

public class QrCodeDialog extends Dialog {

    private View contentView;
    Activity activity;
    private RelativeLayout rootLayout;
    private TextView nameText, numberText;
    private Button confirmButton;
    private YuanJiaoImageView coverImage;
    ImageView qrCodeImage;

    public QrCodeDialog(Activity activity, String name, int number, String coverUrl, String shareUrl,
                        View.OnClickListener clickListener) {
        super(activity, R.style.dialog_with_title);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_qr_code, null);
        setContentView(contentView);

        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root_layout);
        nameText = (TextView) contentView.findViewById(R.id.course_name);
        numberText = (TextView) contentView.findViewById(R.id.course_number);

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
        // Computed from the screen width; for example, 720 px gives 576 px. The attributes must be
        // set back to take effect.
        params.width = (int) (metrics.widthPixels * 0.8);
        window.setAttributes(params);

        ViewGroup.LayoutParams rootparams = coverImage.getLayoutParams();
        // Two thirds of the dialog width: 576 * 2 / 3 = 384 px for a 720 px screen.
        rootparams.height = (int) (metrics.widthPixels * 0.8) * 2 / 3;
        coverImage.setLayoutParams(rootparams);
        nameText.setText(name);
        // Concatenating with an empty string turns the int into text, so 12 becomes "12". Passing
        // the int directly would be read as a string resource id.
        numberText.setText(number + "");
        // A null or empty cover URL falls back to the bundled banner.
        if (TextUtils.isEmpty(coverUrl)){
            coverImage.setImageResource(R.mipmap.banner);
        }else {
            AppUtils.loadImage(activity, coverImage, coverUrl);
        }
        Bitmap qrBitmap = QrCodeGenerator.generateQrCode(shareUrl, 130);
        qrCodeImage.setImageBitmap(qrBitmap);
    }
}
