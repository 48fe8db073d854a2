package com.vellarex.ibd.model.widget

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Main screen base: the subclass sets its content in initView and its listeners in initListener.
 */
abstract class BaseMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    open fun initView() {}

    open fun initListener() {}
}
