/*
 * Checks that a logged-in user whose profile request never answers, because the network is down,
 * can still reach PersonInfoActivity from both the profile row and the edit button of
 * MineFragment, with a sex extra of 0. The fragment is hosted in a plain FragmentActivity and
 * added with commitNow, so its views exist before the taps.
 */
package com.ralvetix.education.ue.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.ue.ui.PersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends ServerTestBase {

    @Test
    public void theProfileAndEditOpenWhenTheProfileHasNotCome() throws Exception {
        logIn("13800000036");
        networkDown();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineFragment()).commitNow();
        for (int id : new int[]{R.id.mine_userinfo, R.id.mine_edit}) {
            tap(activity.findViewById(id));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop
            // checks only the intent started by its own tap.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(PersonInfoActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(0, opened.getIntExtra("sex", -1));
        }
    }
}
