/*
 * Full-screen popup menu with four animated shortcut entries and a toggle. It is reached through
 * the shared instance from getInstance. show builds a fresh PopupWindow from the layout, wires a
 * MenuClickListener to each entry and slides the entries up into place. animateOut slides them
 * down and then calls dismiss; dismiss clears popupWindow so the next show rebuilds everything.
 * The pixel distances used by the animations are computed once, on the first show.
 */
package com.ralvetix.education.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvetix.education.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuickActionPopup {

    private PopupWindow popupWindow;
    private View popupView;
    private LinearLayout lessonCalendarItem;
    private LinearLayout studyReportItem;
    private LinearLayout uploadEventItem;
    private LinearLayout uploadContractItem;

    private ImageView toggleItem;

    /**
     * Keyframes for the slide-in, in pixels. They are built on the first initPopup and reused
     * afterwards, so later shows keep the first context's density.
     */
    float[] startTranslations = null;
    /**
     * Also serves as the slide-out distance in animateOut, moving entries down by the popup's
     * nominal width in pixels.
     */
    int popupWidth = 0;
    int popupHeight = 0;

    Toast toast = null;

    /**
     * Every caller shares the holder's single instance, so show and dismiss from anywhere act on
     * the same window.
     */
    public static QuickActionPopup getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs on every show: a new view and window are inflated each time, so bindViews must follow
     * to re-attach the listeners to the new views.
     */
    private void initPopup(Context context) {
        popupView = LayoutInflater.from(context).inflate(R.layout.score_quick_action_menu, null);
        // MATCH_PARENT in both directions makes the popup cover the whole parent window.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

        if (startTranslations == null) {
            this.popupWidth = dpToPx(context, 310);
            this.popupHeight = dpToPx(context, 210);

            // Entries start popupHeight below their place, move up to 60 and then -30 (a short
            // overshoot), and settle at 0. For 210 dp at density 2 the first keyframe is 420. The
            // values 60 and -30 are raw pixels and are not converted from dp.
            startTranslations = new float[] {popupHeight, 60, -30, -30, 0};

        }

        bindViews(context);

    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For 310 dp
        // at density 3: 930 + 0.5 truncates to 930.
        return (int) (dp * scale + 0.5f);
    }

    private void bindViews(Context context) {

        TextView dateTextView = popupView.findViewById(R.id.date_textView);
        // The header shows today's date in device local time, fixed at the moment the popup is
        // built.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateText = sdf.format(new Date());
        dateTextView.setText(dateText);

        toggleItem = popupView.findViewById(R.id.toggle_item);

        lessonCalendarItem = popupView.findViewById(R.id.lesson_calendar_item);
        studyReportItem = popupView.findViewById(R.id.study_report_item);
        uploadEventItem = popupView.findViewById(R.id.upload_event_item);
        uploadContractItem = popupView.findViewById(R.id.upload_contract_item);

        // about listeners
        toggleItem.setOnClickListener(new MenuClickListener(this, 0, context));
        lessonCalendarItem.setOnClickListener(new MenuClickListener(this, 1, context));
        studyReportItem.setOnClickListener(new MenuClickListener(this, 2, context));
        uploadEventItem.setOnClickListener(new MenuClickListener(this, 3, context));
        uploadContractItem.setOnClickListener(new MenuClickListener(this, 4, context));
    }

    private void animateIn() {
        // The outer entries run 500 ms and the inner ones 430 ms, so the inner pair settles first.
        animateTranslation(lessonCalendarItem, 500, startTranslations);
        animateTranslation(studyReportItem, 430, startTranslations);
        animateTranslation(uploadEventItem, 430, startTranslations);
        animateTranslation(uploadContractItem, 500, startTranslations);
    }

    public void animateOut() {
        // toggleItem is set only by bindViews, so before the first show there are no views to
        // animate and nothing happens.
        if (toggleItem == null) {
            return;
        }
        animateTranslation(lessonCalendarItem, 300, popupWidth);
        animateTranslation(studyReportItem, 200, popupWidth);
        animateTranslation(uploadEventItem, 200, popupWidth);
        animateTranslation(uploadContractItem, 300, popupWidth);

        // The 300 ms delay matches the longest slide-out, so the window closes just as the outer
        // entries finish moving.
        toggleItem.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuickActionPopup.this.dismiss();
            }
        }, 300);
    }


    public void show(Context context, View parent) {
        // Ignoring repeat calls while visible stops a second window from being built over the
        // first.
        if (isShowing()) {
            return;
        }
        initPopup(context);
        // The window must be showing before animateIn, or the translation animations would start
        // on views that are not yet attached.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        animateIn();

    }


    public void dismiss() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }

        popupWindow.dismiss();
        // Clearing the reference makes isShowing return false and forces the next show to build a
        // new window.
        popupWindow = null;
    }

    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }


    private void animateTranslation(View target, int duration, int y) {
        // Always starts from 0, whatever the view's current translation, and ends y pixels lower.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", 0, y);
        animator.setDuration(duration);
        animator.start();
    }

    private void animateTranslation(View target, int duration, float[] keyValues) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", keyValues);
        animator.setDuration(duration);
        animator.start();
    }
}
