/*
 * Builds an invite card from the saved user profile and a server-provided QR image, and saves the
 * card to external storage on a long press. initView fills the name and avatar from SharedPrefs
 * and asks ImageRequest for the QR image. A long press on the container asks for storage
 * permissions. Once they are granted, saveViewAsImage crops the container out of a capture of the
 * whole window, writes it as a PNG and asks the media scanner to index it.
 */
package com.ralvetix.education.ue.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralvetix.education.R;
import com.ralvetix.education.api.ImageRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.util.AppConstants;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.SharedPrefs;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 邀请学员
 */
@ContentView(R.layout.activity_invite_person)
public class InvitePersonActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.header_image)
    CircleImageView avatar;

    @ViewInject(R.id.name_text)
    TextView nameText;

    @ViewInject(R.id.container)
    RelativeLayout container;

    @ViewInject(R.id.qr_image)
    ImageView qrImage;

    ImageRequest presenter;

    /**
     * Both storage permissions are asked for together before any file is written.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "邀请学员");
        presenter = new ImageRequest(this, this);

        String nickName = SharedPrefs.getInstance().getString(AppConstants.nicknameKey);

        String showName = "";
        // The real name wins when it is set and non-empty. Otherwise the nickname is shown, even
        // if it is empty too.
        if (!TextUtils.isEmpty(SharedPrefs.getInstance().getString(AppConstants.realNameKey))) {
            showName = SharedPrefs.getInstance().getString(AppConstants.realNameKey);
        } else {
            showName = nickName;
        }

        nameText.setText("我是：" + showName);

        String urlUser = SharedPrefs.getInstance().getString(AppConstants.userAvatarKey);
        AppUtils.loadImage(getApplicationContext(), avatar, urlUser);

        // The invite QR image arrives through onRequestSuccess or onRequestFailure.
        presenter.loadImage();

        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                checkPermission();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    final void checkPermission() {
        // Saving happens only inside permissionGranted; a denial shows a toast and writes nothing.
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                saveViewAsImage(container);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastHelper.showToast("您还有权限未同意，更新会出错！");
            }
        }, permissions);
    }

    final void saveViewAsImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        try {
            Bitmap bitmap = captureView(view);

            String imagePath = "";
            try {
                // Without mounted external storage, the exception below skips the write and the
                // broadcast. The inner catch logs it and imagePath stays empty.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    //图片文件路径
                    File file = new File(sdcardDir, "invite" + Calendar.getInstance().getTimeInMillis() + ".png");
                    FileOutputStream fos = new FileOutputStream(file);
                    imagePath = file.getAbsolutePath();
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    // The scan broadcast makes the new file visible to gallery apps without
                    // waiting for a media rescan.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                    Toast.makeText(getApplicationContext(), "图片保存成功", Toast.LENGTH_LONG).show();
                } else {
                    throw new Exception("创建文件失败!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.logInfo("imagePath=" + imagePath);

            view.destroyDrawingCache();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the whole window's decor view into its drawing cache and cuts out the rectangle that v
     * covers, using v's screen location as the crop origin. For example, a 1080 by 900 view whose
     * top-left is at (0, 300) gives a 1080 by 900 crop starting at x 0, y 300. If no cache is
     * produced, null is returned and the caller's write throws inside its try block.
     */
    private Bitmap captureView(View v) {
        // 获得window窗口的decorview
        View dv = getWindow().getDecorView();
        dv.setDrawingCacheEnabled(true);
        dv.buildDrawingCache();
        Bitmap bitmap = dv.getDrawingCache();
        if (bitmap != null) {
            int width = v.getWidth();
            int height = v.getHeight();
            int[] viewLocationArray = new int[2];
            // 获取控件当前的位置坐标
            v.getLocationOnScreen(viewLocationArray);
            // 从获得的bitmap中截取需要的bitmap
            bitmap = Bitmap.createBitmap(bitmap, viewLocationArray[0], viewLocationArray[1], width, height);
        }
        return bitmap;
    }

    @Override
    public void onRequestSuccess(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing img_url key or non-JSON content throws, which is caught and logged,
            // leaving the QR image unset.
            String imgAddr = jsonObject.getString("img_url");
            AppUtils.loadImage(getApplicationContext(), qrImage, imgAddr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestFailure(String message) {
        ToastHelper.showToast(message);
    }
}
