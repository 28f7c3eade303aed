package com.feature.main

import android.content.Intent
import android.os.Bundle
import com.ralrobex.app.base.BaseActivity
import com.ralrobex.home.HomeFragment
import com.xc.clear.onemajor.R

/**
 * The main screen: hosts the home fragment and hands it the results of the all-files access
 * requests (codes 1001 to 1004) that its entries start on this activity.
 */
class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, HomeFragment(), "home")
                .commit()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentByTag("home")?.onActivityResult(requestCode, resultCode, data)
    }
}
