/*
 * Configures a shared title bar layout inside an Activity or View: it sets the title text, fills
 * the right-side button or image, and makes the back image finish the activity. Every method looks
 * the parts up by fixed ids, so the host layout must contain them.
 */
package com.ralvetix.education.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetix.education.R;

public class TitleBarHelper {

    /**
     * Requires title_textView, back_imageview and title_button in the activity's layout. A missing
     * one makes findViewById return null, and the following call then throws.
     */
    public static void setTitleBar(final Activity activity, String title, String rightButtonTitle) {
        TextView titleTextView = activity.findViewById(R.id.title_textView);
        ImageView backImageView = activity.findViewById(R.id.back_imageview);
        Button rightButton = activity.findViewById(R.id.title_button);

        titleTextView.setText(title);
        rightButton.setText(rightButtonTitle);


        // Tapping back logs a message and finishes the activity, returning to whatever started it.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logInfo("need finish....");
                activity.finish();
            }
        });
    }

    /**
     * Swaps the text button for an image. The layout must also contain title_imageview, which is
     * made visible and given the drawable resource imageId.
     */
    public static void setTitleBarWithImage(final Activity activity, String title, int imageId) {
        TextView titleTextView = activity.findViewById(R.id.title_textView);
        ImageView backImageView = activity.findViewById(R.id.back_imageview);
        ImageView rightImageView = activity.findViewById(R.id.title_imageview);
        Button rightButton = activity.findViewById(R.id.title_button);

        titleTextView.setText(title);

        rightButton.setVisibility(View.GONE);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(imageId);


        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logInfo("need finish....");
                activity.finish();
            }
        });
    }

    /**
     * Sets only the title and back action, leaving the right-side button and image in their
     * layout-defined state.
     */
    public static void setTitle(final Activity activity, String title) {
        TextView titleTextView = activity.findViewById(R.id.title_textView);
        ImageView backImageView = activity.findViewById(R.id.back_imageview);

        titleTextView.setText(title);


        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logInfo("need finish....");
                activity.finish();
            }
        });
    }

    /**
     * Works on any view root, such as a fragment's, but installs no back handler and touches no
     * other title bar part.
     */
    public static void setViewTitle(View view, String title) {
        TextView titleTextView = view.findViewById(R.id.title_textView);

        titleTextView.setText(title);
    }
}
