/*
 * Shows the extras "title" and "message" in two text views; other keys are ignored, and a missing
 * key leaves that view's text as inflated from the layout.
 */
package com.quaberen.agmegm.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.R;

public class ResultActivity extends AppCompatActivity {
    private TextView Title,Message;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_view);

        Title = (TextView) findViewById(R.id.title);
        Message = (TextView) findViewById(R.id.message);

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                if (key.equals("title")) {
                    // getString yields null when the value under the key is not a String, which
                    // leaves the view with empty text.
                    Title.setText(getIntent().getExtras().getString(key));
                } else if (key.equals("message")) {
                    Message.setText(getIntent().getExtras().getString(key));
                }
            }
        }

    }
}
