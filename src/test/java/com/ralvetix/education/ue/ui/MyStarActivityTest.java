package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.api.StarCourse;
import com.ralvetix.education.callback.PaymentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MyStarActivityTest extends ServerTestBase {

    /** Follows the course through the app's own follow request, as the course page does. */
    void follow(int courseId) {
        AtomicReference<String> reply = new AtomicReference<>();
        new StarCourse(RuntimeEnvironment.getApplication(), new PaymentCallback() {
            @Override
            public void onSuccess(String result) {
                reply.set(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                reply.set(errorMsg);
            }
        }).starCourse(courseId);
        waitFor(() -> reply.get() != null);
    }

    @Test
    public void followedCourseShowsInTheCoursesTabAndOpensItsDetail() {
        logIn("13800000003");
        follow(2);

        MyStarActivity star = Robolectric.buildActivity(MyStarActivity.class).setup().get();
        XRecyclerView courses = star.fragments.get(0).getView().findViewById(R.id.rv_my_course);
        waitFor(() -> courses.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder row = courses.findViewHolderForAdapterPosition(0);
        assertEquals("钢琴启蒙班", ((TextView) row.itemView.findViewById(R.id.courseTitle)).getText().toString());

        row.itemView.performClick();
        Intent detail = shadowOf(star).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("cid", 0));
    }
}
