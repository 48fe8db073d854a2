/*
 * A started service that runs one 60-second countdown at a time. Each start cancels any running
 * timer and begins again. Each tick posts the whole seconds left, and the finish posts -1 and
 * stops the service. Binding is not supported.
 */
package com.vellarex.user.service

import android.app.Service
import android.content.Intent
import android.os.CountDownTimer
import android.os.IBinder
import com.vellarex.user.event.VerificationCodeTime
import org.greenrobot.eventbus.EventBus

/**
 *@description  验证码倒计时: 每秒发送剩余秒数 (VerificationCodeTime), 结束时发送 -1 并停止服务
 */
class VerificationCodeService : Service() {

    private var countDownTimer: CountDownTimer? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A new start restarts the countdown from the full time.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(COUNT_DOWN_TIME, COUNT_DOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction: 59 400 ms left posts 59. The first tick,
                // just under 60 000 ms, therefore posts 59.
                EventBus.getDefault().post(VerificationCodeTime(millisUntilFinished / 1000))
            }

            override fun onFinish() {
                EventBus.getDefault().post(VerificationCodeTime(-1L))
                stopSelf()
            }
        }.start()
        // If the process is killed, the system does not recreate the service, so the countdown
        // does not resume.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cancelling here keeps the timer from posting after the service is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    companion object {
        private const val COUNT_DOWN_TIME = 60 * 1000L
        private const val COUNT_DOWN_INTERVAL = 1000L
    }
}
