/*
 * Button that counts down once per second from a given number to zero, showing the number followed
 * by a suffix. At zero it calls CountFinish, unless setPublish(false) was called during the run.
 * isStart tells callers whether a countdown is still running.
 */
package com.vellarex.busintelligentonline.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 计时按钮
 */
public class TimerButton extends AppCompatButton {

    private boolean start = false;
    private boolean publish = false;
    private CountFinish countFinish;

    public TimerButton(Context context) {
        super(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPublish(boolean publish){
        this.publish = publish;
    }

    public boolean isStart(){
        return start;
    }

    /**
     * 开始计时
     */
    public void startCountDown(int count,String content){
        start = true;
        // Each start turns the finish callback back on.
        publish = true;
        // The animated int falls linearly from count to 0; count 3 with suffix "s" shows 3s, 2s,
        // 1s and ends on 0s.
        ValueAnimator animator = ValueAnimator.ofInt(count,0);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            Integer time = (Integer) animation.getAnimatedValue();
            setText(time+content);
            // Reached on the final frame, which clears start before the callback fires.
            if (time == 0){
                start = false;
                if (publish && countFinish != null) {
                    countFinish.onFinish();
                }
            }
        });
        // The duration is count * 1000 ms, so each step lasts one second.
        animator.setDuration(count*1000);
        animator.start();
    }

    public void setCountFinish(CountFinish countFinish){
        this.countFinish = countFinish;
    }

    public interface CountFinish{
        void onFinish();
    }
}
