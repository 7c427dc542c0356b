// Stand-in for the PictureSelector 2.x library (not served by any registry), written for this project's build and tests.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the picker. No gallery or camera screen exists here: forResult answers the
 * activity at once, the way the gallery would when the user is done.
 *
 * <p>Test/caller hooks (static):
 * <ul>
 * <li>{@link #setPendingResult(List)}: the files the "user" will pick next. The next forResult
 *     takes them (once), posts onActivityResult(requestCode, RESULT_OK, data) to the activity on
 *     the main looper, and {@link #obtainMultipleResult(Intent)} returns them from that data.
 *     Without a pending result, forResult posts onActivityResult(requestCode, RESULT_CANCELED,
 *     null), as when the user backs out. Idle the main looper to deliver it.</li>
 * </ul>
 * A gallery pick keeps at most maxSelectNum files (one in SINGLE mode), a camera shot one. When
 * compress(true) was asked for, a file without a compress path gets its own path as compress
 * path (nothing is resized); otherwise getCompressPath() stays as the caller set it.
 */
public final class PictureSelector {

    private static final String EXTRA_RESULT_MEDIA = "extra_result_media";

    private static List<LocalMedia> pendingResult;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /** Shows the given files starting at position; there is no preview screen here. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
    }

    /** The files an onActivityResult data Intent from the picker carries (empty if none). */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Object list = data.getSerializableExtra(EXTRA_RESULT_MEDIA);
            if (list instanceof List) {
                return new ArrayList<>((List<LocalMedia>) list);
            }
        }
        return new ArrayList<>();
    }

    /** Test/caller hook: the files the next forResult delivers (null: the user cancels). */
    public static void setPendingResult(List<LocalMedia> media) {
        pendingResult = media == null ? null : new ArrayList<>(media);
    }

    void deliver(final PictureSelectionModel request, final int requestCode) {
        final List<LocalMedia> picked = pendingResult;
        pendingResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                Intent data = null;
                int resultCode = Activity.RESULT_CANCELED;
                if (picked != null) {
                    ArrayList<LocalMedia> result = new ArrayList<>();
                    // The library's picker stops the user at maxSelectNum and enforces
                    // minSelectNum. Here, pending files past the cap are silently dropped, and
                    // fewer than minSelectNum still count as a pick.
                    int max = request.isCameraRequest() ? 1 : request.getMaxSelectNum();
                    for (LocalMedia media : picked) {
                        if (result.size() >= max) {
                            break;
                        }
                        if (request.isCompress() && media.getCompressPath() == null) {
                            media.setCompressPath(media.getPath());
                        }
                        result.add(media);
                    }
                    data = new Intent().putExtra(EXTRA_RESULT_MEDIA, result);
                    resultCode = Activity.RESULT_OK;
                }
                try {
                    // The result reaches the activity by a direct reflective call rather than
                    // through the framework's activity-result dispatch, so only this activity's
                    // own onActivityResult runs.
                    Method onActivityResult = Activity.class.getDeclaredMethod(
                            "onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("cannot deliver the picker result", e);
                }
            }
        });
    }
}
