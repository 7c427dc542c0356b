/*
 * Lets the user choose one photo from the camera or the gallery, previews it, and uploads it
 * through PrizePhotoUploader. Success closes the screen; failure shows the returned message.
 * picPath links the steps: onActivityResult sets it from the chosen image, and submitEvent refuses
 * to upload while it is empty.
 */
package com.ralvetix.education.ue.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetix.education.R;
import com.ralvetix.education.api.PrizePhotoUploader;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.dialog.OptionsPopup;
import com.ralvetix.education.util.AppUtils;
import com.ralvetix.education.util.PictureSelectorHelper;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_upload_event)
public class UploadEventActivity extends BaseActivity implements RequestCallback {
    @ViewInject(R.id.photo_rel) ImageView picView;
    PrizePhotoUploader eventPresenter;
    /**
     * 自定义OptionsPopup
     */
    OptionsPopup bottomDialog;
    /**
     * Empty until a photo is picked; after that it holds the compressed file path of the chosen
     * image.
     */
    String picPath = "";

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this, "上传");
        // The uploader reports back through this activity's onRequestSuccess and onRequestFailure.
        eventPresenter = new PrizePhotoUploader(this, this);
    }

    /**
     * xUtils binds clicks on both ids to this private method.
     */
    @Event({R.id.commit_btn,R.id.photo_rel})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.photo_rel:
                showPicChooser();
                break;
            case R.id.commit_btn:
                submitEvent();
                break;
        }
    }

    /**
     * 选择图片
     */
    private void showPicChooser() {
        bottomDialog = new OptionsPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_choosepic_take:
                        AppUtils.logInfo("tv_choosepic_take............");
                        bottomDialog.dismiss();
                        // The camera also uses CHOOSE_REQUEST, so camera and gallery results are
                        // handled by the same branch of onActivityResult.
                        PictureSelector.create(UploadEventActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .compress(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.tv_choosepic_choose:
                        AppUtils.logInfo("tv_choosepic_choose............");
                        bottomDialog.dismiss();
                        // The gallery is limited to a single image.
                        PictureSelectorHelper.openImagePicker(UploadEventActivity.this, 1);
                        break;
                }
            }
        });
        // The popup is anchored to photo_linear, at the bottom and centred.
        bottomDialog.showAtLocation((View) findViewById(R.id.photo_linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used. An empty result or a null first entry keeps the
                    // earlier photo and path.
                    if (selectedMedia.size() > 0 && selectedMedia.get(0) != null) {
                        picPath = selectedMedia.get(0).getCompressPath();
                        AppUtils.logInfo("select pic....."+picPath);
                        // The preview is loaded straight from the compressed file.
                        picView.setImageURI(Uri.fromFile(new File(picPath)));
                    }
                    break;
            }
        }
    }

    private void submitEvent() {
        // Nothing is uploaded until a photo has been chosen.
        if (TextUtils.isEmpty(picPath)) {
            ToastHelper.showToast("请选择图片后再提交");
        } else {
            showLoading(true, "正在上传照片，请稍后...");
            // The loading message is hidden in both the success and the failure callback.
            eventPresenter.uploadPrizePhoto(picPath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A popup that is still showing is dismissed so it doesn't leak the destroyed activity's
        // window.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
    }

    @Override
    public void onRequestSuccess(String response) {
        hideLoading();
        ToastHelper.showToast("提交成功");
        // Closing returns the user to the previous screen.
        finish();

    }

    @Override
    public void onRequestFailure(String message) {
        hideLoading();
        // picPath is kept, so submit can be retried with the same photo.
        ToastHelper.showToast(message);
    }
}
