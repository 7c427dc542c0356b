/*
 * Shows a course card dialog with a name, address, phone, up to four labels, a cover image and a
 * QR code for the share URL. All content is set in the constructor, so the dialog is ready to show
 * once built. The confirm button is the only control and is wired to the caller's listener;
 * nothing here dismisses the dialog.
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

import com.donkingliang.labels.LabelsView;
import com.ralvetix.education.R;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.QrCodeGenerator;
import com.ralvetix.education.view.YuanJiaoImageView;

import java.util.ArrayList;
import java.util.List;

public class CourseLabelsDialog extends Dialog {

    private View contentView;
    Activity activity;
    private RelativeLayout rootLayout;
    private TextView nameText, addressText, telText;
    private LabelsView labelsView;
    private Button confirmButton;
    private YuanJiaoImageView coverImage;
    ImageView qrCodeImage;

    public CourseLabelsDialog(Activity activity, String name, List<String> labels, String address, String tel, String coverUrl, String shareUrl,
                             View.OnClickListener clickListener) {
        super(activity, R.style.dialog_with_title);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_course_labels, null);
        setContentView(contentView);

        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root_layout);
        nameText = (TextView) contentView.findViewById(R.id.course_name);
        addressText = (TextView) contentView.findViewById(R.id.course_address);
        telText = (TextView) contentView.findViewById(R.id.course_tel);
        labelsView = (LabelsView)contentView.findViewById(R.id.labels_view);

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
        // Dialog width is 80 percent of the screen width; for example, 1080 px gives 864 px. The
        // changed attributes take effect only when they are set back on the window.
        params.width = (int) (metrics.widthPixels * 0.8);
        window.setAttributes(params);

        ViewGroup.LayoutParams rootparams = coverImage.getLayoutParams();
        // The cover height is two thirds of the dialog width. A 1080 px screen gives 864 px, then
        // 864 * 2 / 3 = 576 px; the cast comes first, so integer division truncates.
        rootparams.height = (int) (metrics.widthPixels * 0.8) * 2 / 3;
        coverImage.setLayoutParams(rootparams);
        nameText.setText(name);
        addressText.setText("机构地址：" + address);
        // A null phone shows just the prefix.
        telText.setText("联系电话：" + (tel == null ? "" : tel));
        // Null or empty labels leave the labels view unchanged.
        if(labels!=null&&labels.size()>0) {
            // Lists of up to four labels are shown whole; five or more are cut to the first four,
            // so at most four labels are ever shown.
            if (labels.size()<5){
                AppUtils.logInfo("小于5个。。。。。。。。。。。");
                labelsView.setLabels(labels);
            }else {
                // 最多显示前4个标签
                AppUtils.logInfo("大于5个。。。。。。。。。。。");
                List<String> showLables = new ArrayList<>();
                for (int i=0;i<4;i++){
                    showLables.add(labels.get(i));
                }
                labelsView.setLabels(showLables);
            }
        }

        // TextUtils.isEmpty covers null as well as an empty string, so either one falls back to
        // the bundled banner.
        if (TextUtils.isEmpty(coverUrl)){
            coverImage.setImageResource(R.mipmap.banner);
        }else {
            AppUtils.loadImage(activity, coverImage, coverUrl);
        }
        // The QR code is built from shareUrl with size argument 130 and is set in the constructor.
        Bitmap qrBitmap = QrCodeGenerator.generateQrCode(shareUrl, 130);
        qrCodeImage.setImageBitmap(qrBitmap);
    }
}
