package com.vellarex.ibd.model.widget

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.vellarex.ibd.base.model.R

/**
 * Splash screen base: shows the background the subclass names, then lets it handle the start
 * (onDispatchEvent) or goes straight on to the main screen.
 */
abstract class BaseLoadingActivity : AppCompatActivity() {

    abstract fun getBackgroundResId(): Int

    abstract fun openMainActivity()

    /**
     * True when the subclass handles the start itself in onDispatchEvent.
     */
    open fun onInterceptEvent(): Boolean = false

    open fun onDispatchEvent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_loading)
        findViewById<ImageView>(R.id.iv_loading_background).setImageResource(getBackgroundResId())
        if (onInterceptEvent()) onDispatchEvent() else openMainActivity()
    }

    /**
     * Shows the logo in the bottom band, on the given colour, under an ad.
     */
    fun setImageLogoView(resId: Int, color: String) {
        findViewById<View>(R.id.ll_loading_logo).apply {
            visibility = View.VISIBLE
            setBackgroundColor(Color.parseColor(color))
        }
        findViewById<ImageView>(R.id.iv_loading_logo).setImageResource(resId)
    }
}
