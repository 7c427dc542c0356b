/*
 * Opens the PictureSelector gallery for images only, in either multi-select or single-select mode.
 * Results come back through the calling Activity's activity-result callback with request code
 * PictureConfig.CHOOSE_REQUEST. Both overloads compress the picked images and use 160×160
 * thumbnail loading.
 */
package com.ralvetix.education.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetix.education.R;

import java.util.List;

public class PictureSelectorHelper {

    /**
     * 打开相册进行选择，可多张选择
     * @param activity
     * @param selectMax 最多可选几张
     * @param selectList
     */
    public static void openImagePicker(Activity activity, int selectMax, List<LocalMedia> selectList) {
        // Multi-select: at least 1 and at most selectMax images, four thumbnails per grid row,
        // preview on, camera tile off, cropping off. Passing selectList via selectionMedia shows
        // those items as already selected when the gallery opens.
        PictureSelectionModel selectionModel = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(selectMax)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160,160)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100);

        // Launches the picker. The caller must handle CHOOSE_REQUEST in the Activity's result
        // callback to receive the selection.
        selectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Single-select variant: no pre-selected list, and GIFs are excluded as in the multi-select
     * version.
     */
    public static void openImagePicker(Activity activity, int selectMax) {

        PictureSelectionModel selectionModel = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(selectMax)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .compress(true)
                .glideOverride(160,160)
                .isGif(false)
                .previewEggs(false)
                .minimumCompressSize(100);


        // Results arrive under the same request code as the multi-select overload, so one result
        // handler can serve both.
        selectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
