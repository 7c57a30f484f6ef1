// Replacement for the Alibaba Cloud feedback SDK (com.alibaba.sdk.android.feedback; its server cannot be had here):
// FeedbackActivity, the SDK's feedback page, plain: a text box and a send button. An empty message is refused with
// a word; a sent one is kept in FeedbackAPI's store and the page closes.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Feedback");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        final EditText message = new EditText(this);
        message.setHint("Tell us what you think");
        message.setGravity(Gravity.TOP);
        message.setMinLines(5);
        page.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = message.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "Please write your feedback first", Toast.LENGTH_SHORT).show();
                return;
            }
            FeedbackAPI.send(this, text);
            Toast.makeText(this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
            finish();
        });
        page.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(page);
    }
}
