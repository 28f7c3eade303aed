package com.ralrobex.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.storage.permission.ThemeSettings

/**
 * Base of every screen: the saved theme, the layout, the status bar, then initView and initData in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initStatusBar() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeSettings.getTheme())
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initStatusBar()
        initView(savedInstanceState)
        initData()
    }
}
