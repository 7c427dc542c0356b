package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the preview decodes the picked file
public class UploadEventActivityTest extends ServerTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aCameraPhotoIsUploadedAndListedWithItsReview() throws Exception {
        logIn("13800000002");
        File file = tmp.newFile("prize.png");
        Files.write(file.toPath(), UploadContractActivityTest.PNG);
        // a camera photo: no compressed copy yet
        PictureSelector.setPendingResult(Collections.singletonList(new LocalMedia(file.getPath())));

        UploadEventActivity upload = Robolectric.buildActivity(UploadEventActivity.class).setup().get();
        tap(upload.findViewById(R.id.commit_btn));
        assertEquals("请选择图片后再提交", ShadowToast.getTextOfLatestToast());
        tap(upload.findViewById(R.id.photo_rel));
        upload.bottomDialog.getContentView().findViewById(R.id.tv_choosepic_take).performClick();
        tap(upload.findViewById(R.id.commit_btn));
        waitFor(upload::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        server.reviewEvent(1, true, 5);
        MyEventActivity list = Robolectric.buildActivity(MyEventActivity.class).setup().get();
        waitFor(() -> list.adapter != null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.events.size());
        assertArrayEquals(UploadContractActivityTest.PNG, server.uploaded(list.events.get(0).getPhoto()));
        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("已奖励5金", ((TextView) row.itemView.findViewById(R.id.status)).getText().toString());
    }
}
