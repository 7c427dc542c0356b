package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.ue.adapter.PhotoGridAdapter;
import com.ralvetix.education.view.MyGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UploadContractActivityTest extends ServerTestBase {

    static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    LocalMedia photo(String name, byte[] bytes) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), bytes);
        return new LocalMedia(f.getPath());
    }

    @Test
    public void contractWithTwoPhotosAndATypeShowsInThePendingTabWithBothPhotos() throws Exception {
        logIn("13800000001");
        UploadContractActivity upload = Robolectric.buildActivity(UploadContractActivity.class).setup().get();
        waitFor(() -> upload.contractTypes.size() == 3);
        upload.contractTypeSpinner.setSelectedIndex(1);

        byte[] second = PNG.clone();
        second[second.length - 1] ^= 1;
        PictureSelector.setPendingResult(Arrays.asList(photo("a.png", PNG), photo("b.png", second)));
        upload.photoRecycler.getChildAt(0).performClick();
        upload.bottomDialog.getContentView().findViewById(R.id.tv_choosepic_choose).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, upload.photoRecycler.getAdapter().getItemCount());

        tap(upload.findViewById(R.id.submit_btn));
        waitFor(upload::isFinishing);
        assertEquals("合同提交成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(upload).getNextStartedActivity();
        UploadSuccessActivity success = Robolectric.buildActivity(UploadSuccessActivity.class, next).setup().get();
        success.findViewById(R.id.show_list_btn).performClick();

        MyContractActivity mine = Robolectric.buildActivity(MyContractActivity.class,
                shadowOf(success).getNextStartedActivity()).setup().get();
        XRecyclerView pending = mine.fragments.get(0).getView().findViewById(R.id.my_contract_listview);
        waitFor(() -> pending.getAdapter() != null && pending.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder row = pending.findViewHolderForAdapterPosition(0);
        assertEquals("培训协议", ((TextView) row.itemView.findViewById(R.id.type)).getText().toString());
        row.itemView.performClick();

        MyContractDetailActivity detail = Robolectric.buildActivity(MyContractDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        MyGridView grid = detail.findViewById(R.id.photoGrid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("待审核", ((TextView) detail.findViewById(R.id.stateText)).getText().toString());
        PhotoGridAdapter photos = (PhotoGridAdapter) grid.getAdapter();
        assertEquals(2, photos.getCount());
        assertArrayEquals(PNG, server.uploaded(photos.getPath(0)));
        assertArrayEquals(second, server.uploaded(photos.getPath(1)));
    }

    @Test
    public void aCameraShotJoinsThePickedPhotosAndNothingIsUploadedWithoutContractTypes() throws Exception {
        logIn("13800000001");
        networkDown();
        UploadContractActivity upload = Robolectric.buildActivity(UploadContractActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the contract types failed to load
        networkUp();

        PictureSelector.setPendingResult(Arrays.asList(photo("a.png", PNG), photo("b.png", PNG)));
        upload.photoRecycler.getChildAt(0).performClick();
        upload.bottomDialog.getContentView().findViewById(R.id.tv_choosepic_choose).performClick();
        ShadowLooper.idleMainLooper();
        PictureSelector.setPendingResult(Collections.singletonList(photo("c.png", PNG)));
        upload.photoRecycler.getChildAt(2).performClick(); // the add cell after the two photos
        upload.bottomDialog.getContentView().findViewById(R.id.tv_choosepic_take).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, upload.photoRecycler.getAdapter().getItemCount()); // three photos and the add cell

        tap(upload.findViewById(R.id.submit_btn));
        assertEquals("暂未查询到合同类型", ShadowToast.getTextOfLatestToast());
    }
}
