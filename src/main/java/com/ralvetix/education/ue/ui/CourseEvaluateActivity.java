/*
 * Lets the user rate a course and write a comment, then sends both through CommentRequest with the
 * order id taken from the intent. The rating listener keeps score as the whole-number part of the
 * bar's value. submitEvaluation needs non-empty trimmed text and a nonzero score before it shows
 * loading and sends the request. On success it shows the server message, sets result code 10005
 * and closes; on failure it hides loading and shows the message.
 */
package com.ralvetix.education.ue.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hedgehog.ratingbar.RatingBar;
import com.ralvetix.education.R;
import com.ralvetix.education.api.CommentRequest;
import com.ralvetix.education.callback.RequestCallback;
import com.ralvetix.education.util.TitleBarHelper;
import com.ralvetix.education.util.ToastHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发表评论
 */
@ContentView(R.layout.activity_course_evaluate)
public class CourseEvaluateActivity extends BaseActivity implements RequestCallback {
    @ViewInject(R.id.rating_bar)
    RatingBar ratingBar;
    @ViewInject(R.id.comment_input)
    EditText commentInput;
    @ViewInject(R.id.title_button)
    Button submitButton;
    CommentRequest submitter;
    /**
     * Stays empty when the intent carries no extras; otherwise it takes whatever "orderid" holds.
     */
    String orderId = "";
    int score = 0;
    /**
     * Returned through setResult only after a successful submit, so the caller can tell that a
     * comment was posted.
     */
    int resultCode = 10005;

    @Override
    public void initView() {
        TitleBarHelper.setTitleBar(this, "课程评价", "提交");
        submitter = new CommentRequest(this, this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getString("orderid");
        }
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float rating) {
                // The cast truncates, so 3.5 becomes 3 and 0.5 becomes 0, and a score of 0 blocks
                // submission.
                score = (int) rating;
            }
        });
        submitButton.setTextColor(getResources().getColor(R.color.colorRed));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluation();
            }
        });
    }

    final void submitEvaluation() {
        String comment = commentInput.getText().toString().trim();
        // The text is checked before the score, so an empty comment is reported first even when no
        // rating is chosen either.
        if (TextUtils.isEmpty(comment)) {
            ToastHelper.showToast("请输入评价后再提交！");
        } else if (score == 0) {
            ToastHelper.showToast("请选择评分后再提交！");
        } else {
            showLoading(true, "正在提交评论，请稍后...");
            submitter.submitComment(orderId, comment, score);
        }
    }

    @Override
    public void onRequestSuccess(String message) {
        hideLoading();
        ToastHelper.showToast(message);
        setResult(resultCode);
        finish();
    }

    @Override
    public void onRequestFailure(String message) {
        hideLoading();
        ToastHelper.showToast(message);

    }
}
