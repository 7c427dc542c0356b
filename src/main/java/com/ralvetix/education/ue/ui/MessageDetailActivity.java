/*
 * Shows one message handed over by MessageActivity in the "item" extra: its title, content, and
 * create_time formatted by TimestampFormatter.
 */
package com.ralvetix.education.ue.ui;

import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.entities.MessageBean;
import com.ralvetix.education.util.TimestampFormatter;
import com.ralvetix.education.util.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_detail_layout)
public class MessageDetailActivity extends BaseActivity {
    @ViewInject(R.id.title_text)
    TextView titleText;
    @ViewInject(R.id.content_text)
    TextView contentText;
    @ViewInject(R.id.time_text)
    TextView timeText;

    MessageBean message;

    @Override
    public void initView() {
        TitleBarHelper.setTitle(this,"消息详情");
        // The extra must be present and hold a MessageBean, because its fields are read right
        // away.
        message = (MessageBean) (getIntent().getSerializableExtra("item"));
        titleText.setText(message.getTitle());
        contentText.setText(message.getContent());
        // create_time is joined to an empty string because formatTimestamp takes a String.
        timeText.setText(TimestampFormatter.formatTimestamp(""+message.getCreate_time()));
    }
}
