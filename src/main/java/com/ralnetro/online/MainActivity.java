/*
 * Shows the result of one notice check as plain text: an active notice's message and contact link
 * on two lines, or the error string if the check fails.
 */
package com.ralnetro.online;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ralnetro.online.model.GlobalNotice;
import com.ralnetro.online.utils.GlobalNoticeManager;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        setContentView(textView);
        // The check runs once per creation. The callback writes into the TextView created above,
        // and an inactive notice leaves the screen blank.
        GlobalNoticeManager.getInstance(this).checkForNotice(new GlobalNoticeManager.NoticeCheckCallback() {
            @Override
            public void onNoticeChecked(GlobalNotice notice) {
                if (notice.isActive()) {
                    textView.setText(notice.getMessage() + "\n" + notice.getContactLink());
                }
            }

            @Override
            public void onError(String error) {
                textView.setText(error);
            }
        });
    }
}
