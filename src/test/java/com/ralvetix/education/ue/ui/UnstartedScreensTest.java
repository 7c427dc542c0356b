package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens no other class starts: each opens from its Intent as Android would start it. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest extends ServerTestBase {

    @Test
    public void eachOpensFromItsIntentAndActsOnItsControls() {
        CourseIndexActivity index = open(CourseIndexActivity.class, new Intent());
        tap(index.findViewById(R.id.courseTable));
        assertEquals(CourseTableActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        CourseRemmondActivity recommend = open(CourseRemmondActivity.class, new Intent());
        assertEquals(5, recommend.recyclerView.getAdapter().getItemCount());

        JoinCourseActivity join = open(JoinCourseActivity.class, new Intent().putExtra("cid", 3).putExtra("price", 99.0));
        assertEquals("确认报名并支付", join.submitButton.getText().toString());
        tap(join.submitButton);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        SettingActivity setting = open(SettingActivity.class, new Intent());
        tap(setting.findViewById(R.id.userInfoLayout));
        assertEquals(PersonInfoActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        CourseConditionActivity course = open(CourseConditionActivity.class, new Intent().putExtra("typeid", 12));
        waitFor(() -> course.typeLabels.getSelectLabels().size() == 1);
        assertEquals("音乐", course.courseTypes.get(course.typeLabels.getSelectLabels().get(0)).getLabel());

        OrgConditionActivity org = open(OrgConditionActivity.class, new Intent().putExtra("areapos", 2));
        assertEquals(1, (int) org.areaLabels.getSelectLabels().get(0));
        assertTrue(shows(org, "港闸区"));
    }

    @Test
    public void referralListShowsTheReferredMembers() {
        logIn("13800000005");
        server.addReferral("13800000005", "13900000001", 300, 30);
        server.addReferral("13800000005", "13900000002", 200, 20);
        MyStatisticsListActivity list = open(MyStatisticsListActivity.class, new Intent());
        waitFor(() -> list.adapter != null);
        assertEquals(2, list.adapter.getItemCount());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Whether a TextView on the screen shows this text. */
    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
