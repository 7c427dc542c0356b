/*
 * Shows an HTML text passed in through the fragment arguments in a web view, and can set a title
 * line from messages posted to its handler. The page is loaded once, in initViews. The title
 * changes only when a message with the matching code arrives.
 */
package com.ralvetix.education.ue.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralvetix.education.R;
import com.ralvetix.education.util.HtmlFormatter;
import com.ralvetix.education.view.NoScrollWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_info)
public class InfoFragment extends BaseFragment {

    @ViewInject(R.id.course_title_text)
    TextView titleView;

    @ViewInject(R.id.webview)
    NoScrollWebView webView;


    @Override
    public void initViews(Bundle savedInstanceState) {


        // The fragment needs arguments holding an "info" string. If no arguments were set,
        // getArguments() returns null and this call throws.
        String content = getArguments().getString("info");

        webView.loadDataWithBaseURL(null, HtmlFormatter.format(content), "text/html", "utf-8", null);


    }


    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A message with this code must carry a CharSequence in obj, which becomes the title.
            // Other codes go straight to the default handling.
            if (msg.what == 0x101) {
                CharSequence title = (CharSequence) msg.obj;
                titleView.setText(title);
            }
            super.handleMessage(msg);
        }
    };


}
