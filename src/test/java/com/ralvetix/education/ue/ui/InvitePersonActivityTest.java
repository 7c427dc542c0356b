/*
 * Tests that a long press on InvitePersonActivity's card saves it as an image only when external
 * storage is mounted. The toast and the written file are checked in both states. Storage
 * permissions are granted first, so the mounted state is the only thing that varies.
 */
package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card is drawn into the saved image
public class InvitePersonActivityTest extends ServerTestBase {

    @Test
    public void longPressSavesTheCardAndSaysSoOnlyWhenWritten() {
        logIn("13800000006");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InvitePersonActivity invite = Robolectric.buildActivity(InvitePersonActivity.class).setup().get();

        ShadowToast.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        invite.container.performLongClick();
        // Here no toast of any kind may appear, which is stricter than just the absence of the
        // success text.
        assertNull(ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        invite.container.performLongClick();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one file starting with "invite" appears after the mounted long press, which
        // shows that the first press wrote nothing.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.startsWith("invite"));
        assertEquals(1, saved.length);
        // A non-empty file shows that the card was actually drawn into the image, which relies on
        // native graphics mode.
        assertTrue(saved[0].length() > 0);
    }
}
