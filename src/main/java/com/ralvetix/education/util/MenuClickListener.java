/*
 * Click handler for the quick action popup's entries. QuickActionPopup creates one instance per
 * entry and passes a position; position 0 means the toggle, which animates the popup out. Every
 * other entry launches an activity chosen by the clicked view's id.
 */
package com.ralvetix.education.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralvetix.education.R;
import com.ralvetix.education.ue.ui.LessonCalendarActivity;
import com.ralvetix.education.ue.ui.StudyReportActivity;
import com.ralvetix.education.ue.ui.UploadContractActivity;
import com.ralvetix.education.ue.ui.UploadEventActivity;

class MenuClickListener implements View.OnClickListener {

    /**
     * Only compared against 0. Non-zero entries are dispatched by view id, so the exact values 1
     * to 4 never pick the target.
     */
    public int position;
    public Context context;

    final QuickActionPopup popup;
    public MenuClickListener(QuickActionPopup popup, int position, Context context) {
        this.popup = popup;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The toggle starts the slide-out, and the popup dismisses itself after the delay set in
        // animateOut.
        if (position == 0) {
            popup.animateOut();
            return;
        }

        // Launching an activity does not close the popup; only the toggle path above dismisses it.
        switch (view.getId()) {
            case R.id.lesson_calendar_item:
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is
                // not an Activity. Android requires this flag when starting an activity from a
                // non-Activity context.
                context.startActivity(new Intent(context, LessonCalendarActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.study_report_item:
                context.startActivity(new Intent(context, StudyReportActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.upload_event_item:
                context.startActivity(new Intent(context, UploadEventActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.upload_contract_item:
                context.startActivity(new Intent(context, UploadContractActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }
}
