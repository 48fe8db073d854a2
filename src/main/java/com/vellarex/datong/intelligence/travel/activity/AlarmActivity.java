/*
 * A caller builds the launch Intent with newAlramIntent, which stores the message under EXTRA_MSG.
 * onCreate reads it back, fills the title and message views, wires the OK button to finish(), and
 * then calls playAlert. playAlert is static and package-visible, so other classes in this package
 * can sound the same tone without opening the screen.
 */
package com.vellarex.datong.intelligence.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vellarex.datong.intelligence.travel.R;

/**
 * 车辆即将到站的提醒：显示传入的文字，提示音响一次，点“知道了”关闭。
 */
public class AlarmActivity extends AppCompatActivity {

    /**
     * Key shared by newAlramIntent and onCreate; both must use the same key for the message to
     * arrive.
     */
    private static final String EXTRA_MSG = "msg";

    public static Intent newAlramIntent(Context context, String msg) {
        Intent intent = new Intent(context, AlarmActivity.class);
        intent.putExtra(EXTRA_MSG, msg);
        return intent;
    }

    /**
     * 播放一次系统默认的通知提示音
     */
    static void playAlert(Context context) {
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Either lookup can give null, for example when no default sound is set, and both
            // cases skip playback.
            Ringtone ringtone = uri == null ? null : RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            // Any failure while looking up or playing the tone is only printed, so the reminder
            // screen still appears.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        // A missing extra ends up shown as an empty message rather than passing null text.
        String msg = getIntent().getStringExtra(EXTRA_MSG);
        ((TextView) findViewById(R.id.remind_title)).setText(R.string.remind_title);
        ((TextView) findViewById(R.id.remind_msg)).setText(msg == null ? "" : msg);
        findViewById(R.id.remind_ok).setOnClickListener(v -> finish());
        // Runs on every onCreate, so recreating the activity, for example on rotation, plays the
        // tone again.
        playAlert(this);
    }
}
