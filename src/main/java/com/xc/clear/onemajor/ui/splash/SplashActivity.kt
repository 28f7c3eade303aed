/*
 * Shows a splash screen that waits for privacy consent, then plays a Lottie animation and opens
 * MainActivity after five seconds. Agreement links are saved into AppPrefs, either as fixed values
 * for one channel or from a background protocol-list request. A token request runs in the
 * background during the animation. canJump makes navigation happen at most once, and onDestroy
 * drops any pending delayed navigation.
 */
package com.xc.clear.onemajor.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.core.app.MainApplication
import com.feature.main.MainActivity
import com.ralrobex.app.base.BaseActivity
import com.xc.clear.onemajor.R
import common.net.api.ApiServiceFactory
import common.privacy.util.PrivacyPrefs
import common.tools.util.Analytics
import app.util.file.AppSettings as AppPrefs
import common.tools.util.ChannelUtil
import common.tools.util.DeviceInfo
import common.ui.widget.dialog.privacy.PrivacyDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_splash

    var pageIndex = 0
    /**
     * The Handler is bound to the looper of the thread that builds the activity, so goMainRunnable
     * runs on the main thread.
     */
    val handler = Handler()
    /**
     * navigateToMain sets this to false, so any later call does nothing.
     */
    var canJump = true
    /**
     * playSplashAnimation posts this with a five-second delay, and onDestroy removes it if the
     * activity is destroyed first.
     */
    val goMainRunnable = Runnable {
        Analytics.onEvent("splash", "goMain")
        navigateToMain(pageIndex)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This runs before the consent check, so the links are stored whatever the user chooses.
        // The network branch finishes asynchronously and may complete after the dialog appears.
        getAgreementList()
        checkPrivacyPolicy()
    }

    override fun initData() {

    }

    @SuppressLint("CheckResult")
    private fun startSplashFlow() {
        playSplashAnimation()
    }

    private fun playSplashAnimation() {
        val iv_ani = findViewById<LottieAnimationView>(R.id.iv_ani)
        iv_ani.visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()
        getToken()
        // The extra is read before the runnable is posted, so the delayed navigation passes it on.
        // It defaults to 0.
        pageIndex = intent.getIntExtra("index", 0)
        handler.postDelayed(goMainRunnable, 5000L)
    }

    private fun checkPrivacyPolicy() {
        if (PrivacyPrefs.isAgreed()) {
            startSplashFlow()
        } else {
            // If the user declines, the activity finishes without playing the animation or
            // requesting a token.
            PrivacyDialog.show(this, object : PrivacyDialog.Listener {
                override fun onAgree() {
                    // Consent is saved before the application init call and the splash flow, so
                    // the next launch skips the dialog.
                    PrivacyPrefs.setAgreed(true)
                    (MainApplication.contextHolder.get() as MainApplication).initUmeng()
                    startSplashFlow()
                }

                override fun onDisagree() {
                    finish()
                }
            })
        }
    }

    private fun getAgreementList() {
        val channel = ChannelUtil.getChannel(this)
        // String equals compares content. A matching channel gets four fixed links and makes no
        // network call.
        if (channel.equals("baidu")) {
            AppPrefs.put("privacy_agreement", "https://h5.agreements.example/protocol-config/yxql/d2098adcee0d4b35a93c81db96904daf.html")
            AppPrefs.put("user_agreement", "https://h5.agreements.example/protocol-config/yxql/3735a34fa6ef41d7a1862d0ddfafd63a.html")
            AppPrefs.put("sdk_list_agreement", "https://h5.agreements.example/protocol-config/yxql/422d7ea39afe448898c771c2d5652ef5.html")
            AppPrefs.put("detailed_list_agreement", "https://h5.agreements.example/protocol-config/yxql/30e43258fc7541edb9b37721a28d9364.html")
        } else {
            // This runs on the IO dispatcher. Any exception, including a network failure, is
            // swallowed and leaves previously stored links unchanged.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val apiService = ApiServiceFactory(2).create()
                    val response = apiService.getProtocolList()

                    // A response is applied only when its code is 200 and its data is non-null.
                    // Null entries in the list are skipped by let.
                    if (response.code == 200 && response.data != null) {
                        val list = response.data
                        for (protocol in list) {
                            protocol?.let {
                                // Types 1, 2, 7 and 8 map to the four preference keys, and other
                                // types are ignored. If a type repeats, the last entry in the list
                                // wins.
                                if (it.protocolType == 1) {
                                    AppPrefs.put("privacy_agreement", it.protocolUrl)
                                }
                                if (it.protocolType == 2) {
                                    AppPrefs.put("user_agreement", it.protocolUrl)
                                }
                                if (it.protocolType == 7) {
                                    AppPrefs.put("sdk_list_agreement", it.protocolUrl)
                                }
                                if (it.protocolType == 8) {
                                    AppPrefs.put("detailed_list_agreement", it.protocolUrl)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun getToken() {
        val params = mutableMapOf<String, String>()
        params["appSource"] = "yxql"
        val deviceId = DeviceInfo.getUniqueDeviceId()
        params["reqimei"] = deviceId
        // A non-empty stored token is sent under "token". Otherwise only appSource and reqimei are
        // sent.
        val storedToken = AppPrefs.getString("login_token")
        if (!storedToken.isNullOrEmpty()) {
            params["token"] = AppPrefs.getString("login_token")
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiService = ApiServiceFactory(2).create()
                val response = apiService.getToken(params, DeviceInfo.getUniqueDeviceId())

                if (response.code == 200 && response.data != null) {
                    // On success the new token overwrites the stored one. On failure the old value
                    // stays.
                    AppPrefs.put("login_token", response.data.token)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, including goMainRunnable, so no navigation
        // happens after destruction.
        handler.removeCallbacksAndMessages(null)

    }

    private fun navigateToMain(index: Int) {
        if (canJump) {
            canJump = false
            val context = MainApplication.contextHolder.get()
            // An implicit broadcast with this action is sent before the main screen starts.
            val intent = Intent("clearactivity_action")
            context.sendBroadcast(intent)
            val intentToMain = Intent(this, MainActivity::class.java)
            intentToMain.putExtra("tag", "splash")
            intentToMain.putExtra("index", index)
            intentToMain.putExtra("fromTag", 1)
            // CLEAR_TOP clears activities above an existing MainActivity in the task. finish()
            // then removes the splash screen from the back stack.
            intentToMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intentToMain)
            finish()

        }
    }
}
