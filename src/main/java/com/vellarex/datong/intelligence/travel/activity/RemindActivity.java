/*
 * newRemindIntent packs the reminder type into an explicit intent. onCreate reads the type back to
 * pick the message, and calls AlarmActivity.playAlert. The OK button then finishes the activity.
 */
package com.vellarex.datong.intelligence.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vellarex.datong.intelligence.travel.R;

/**
 * 到站提醒：车辆已到达上车站（type 0）或已到达下车站（type 1）。提示音响一次，点“知道了”关闭。
 */
public class RemindActivity extends AppCompatActivity {

    private static final String EXTRA_TYPE = "type";

    /**
     * @param type 0 上车提醒，1 下车提醒
     */
    public static Intent newRemindIntent(Context context, int type) {
        Intent intent = new Intent(context, RemindActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        // A missing extra reads as 0, so the pick-up message is the default. Only 1 selects the
        // drop-off message; for example, type 2 also falls back to pick-up.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        ((TextView) findViewById(R.id.remind_title)).setText(R.string.remind_title);
        ((TextView) findViewById(R.id.remind_msg)).setText(type == 1 ? R.string.remind_down_arrived : R.string.remind_up_arrived);
        findViewById(R.id.remind_ok).setOnClickListener(v -> finish());
        // This is called on every onCreate, so an activity recreated after a configuration change
        // plays the alert again.
        AlarmActivity.playAlert(this);
    }
}
