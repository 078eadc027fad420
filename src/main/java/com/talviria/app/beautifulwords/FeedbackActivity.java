/*
 * Reads the typed feedback when the send button is pressed, rejects empty text with a toast, and
 * otherwise opens a chooser of apps that accept plain text.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

/**
 * A text field whose content is handed to a mail or share app chosen by the user.
 */
public class FeedbackActivity extends Activity {

    private EditText feedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        feedbackEdit = (EditText) findViewById(R.id.feedback_et);
        Button sendBtn = (Button) findViewById(R.id.feedback_send_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        // Trimmed first, so text of spaces only counts as empty.
        String content = feedbackEdit.getText().toString().trim();
        if (ToolUtils.isNullOrEmpty(content)) {
            ToolUtils.showToast(this, getResources().getString(R.string.feedback_empty));
            return;
        }
        // No recipient is set; the chosen app decides where the text goes.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The chooser shows every time, even when a default app is set.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.feedback_chooser)));
    }
}
