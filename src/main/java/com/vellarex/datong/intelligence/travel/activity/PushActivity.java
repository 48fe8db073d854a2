/*
 * Reads the title and text extras from the launching intent into two text views and finishes the
 * activity when the OK button is tapped.
 */
package com.vellarex.datong.intelligence.travel.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vellarex.datong.intelligence.travel.R;

/**
 * 推送消息的详情：标题（extra "title"）与内容（extra "text"），点“知道了”关闭。
 */
public class PushActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        // A missing extra reads as null, which is shown as an empty string rather than passed on
        // to setText.
        String title = getIntent().getStringExtra("title");
        String text = getIntent().getStringExtra("text");
        ((TextView) findViewById(R.id.push_title)).setText(title == null ? "" : title);
        ((TextView) findViewById(R.id.push_text)).setText(text == null ? "" : text);
        findViewById(R.id.push_ok).setOnClickListener(v -> finish());
    }
}
