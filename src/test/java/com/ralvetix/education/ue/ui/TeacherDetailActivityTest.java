package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TeacherDetailActivityTest extends ServerTestBase {

    @Test
    public void followingATeacherShowsInTheServersFollowedTeachers() {
        logIn("13800000001");
        TeacherDetailActivity detail = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent().putExtra("tid", 2)).setup().get();
        // The header is the list's first row, shown once the teacher's courses are listed.
        waitFor(() -> "李明".contentEquals(detail.nameText.getText()) && detail.adapter != null);
        TextView count = detail.followCountText;
        String before = count.getText().toString();

        detail.followButton.performClick();
        waitFor(() -> !before.contentEquals(count.getText()));
        assertEquals(Collections.singletonList(2), server.user("13800000001").getJSONArray("follow_teachers"));
    }
}
