package com.ralvetix.education.ue.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.ServerTestBase;
import com.ralvetix.education.api.SignDayApi;
import com.ralvetix.education.callback.BannerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest extends ServerTestBase {

    static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInShowsInThePointsHistory() {
        logIn("13800000004");
        server.addPoints("13800000004", -20, "兑换礼品");
        AtomicReference<String> signed = new AtomicReference<>();
        // the calendar screen's sign-in request
        new SignDayApi(RuntimeEnvironment.getApplication(), new BannerCallback() {
            @Override
            public void onSuccess(String message) {
                signed.set(message);
            }

            @Override
            public void onFailure(String errorCode) {
                signed.set(errorCode);
            }
        }).signDay();
        waitFor(() -> signed.get() != null);

        String points = server.user("13800000004").getString("points");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent().putExtra("score", points)).setup().get();
        waitFor(() -> account.scores.size() == 3);
        ShadowLooper.idleMainLooper();
        assertEquals("90", account.scoreText.getText().toString());
        RecyclerView list = account.recyclerView;
        RecyclerView.ViewHolder newest = list.findViewHolderForAdapterPosition(0);
        assertEquals("每日签到", text(newest, R.id.my_account_item_operation));
        assertEquals("+10", text(newest, R.id.my_account_item_score));
        assertEquals("-20", text(list.findViewHolderForAdapterPosition(1), R.id.my_account_item_score));
    }
}
