/*
 * Collects non-system installed apps into shuffled WasteItem lists, gates work behind storage
 * permissions or all-files access, and adds small helpers for ranges, clicks, dp, services, mobile
 * numbers and a stored id. The permission helpers run the callback at once when access already
 * holds. Otherwise they show a dialog first. On the all-files path, confirming opens system
 * settings via startActivityForResult with the caller's request code, and nothing here calls back
 * afterwards.
 */
package app.storage.permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.rx.permission.PermissionRequester
import app.ui.dialog.DeleteFileDialog
import app.ui.dialog.PermissionDialog
import app.ui.dialog.SettingsDialog
import app.util.file.AppSettings
import app.util.file.ToastUtil
import com.core.app.MainApplication
import com.xc.clear.onemajor.R
import com.appdata.model.WasteItem
import java.util.Collections
import java.util.Random
import java.util.regex.Pattern

private val mainHandler1 = Handler(Looper.getMainLooper())

/**
 * Both entries must be granted for hasAllPermissions(*storagePermissions) to be true.
 */
val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE,
)

/**
 * 获取应用列表
 */
fun FragmentActivity.getAppList(limit: Int): List<WasteItem> {
    val result = mutableListOf<WasteItem>()

    val packageManager = this.packageManager
    val packages = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)

    for (app in packages) {
        // 过滤系统应用
        if ((app.flags and ApplicationInfo.FLAG_SYSTEM) != 0) continue
        val appName = app.loadLabel(packageManager).toString()
        val packageName = app.packageName
        val icon = app.loadIcon(packageManager)
        // The cap is checked before adding. So limit 0 stops at the first non-system app, and a
        // negative limit never matches and leaves the list uncapped.
        if (result.size == limit) break

        // 排除指定包名及没有图标的应用
        if ("com.sample.apps.first" != packageName &&
            "com.cmic.mmnes" != packageName &&
            packageName != "com.sample.apps.second" && icon != null
        ) {

            // 应用名不为空才添加
            if (appName.isNotEmpty() == true) {
                result.add(WasteItem(appName, packageName, icon, false))
            }
        }
    }

    // When nothing qualified, four fixed entries with empty package names are returned, so the
    // list is never empty and can exceed limit.
    if (result.size == 0) {
        result.add(WasteItem("微信", "", resources.getDrawable(R.drawable.icon_wx, null), false))
        result.add(WasteItem("抖音", "", resources.getDrawable(R.drawable.icon_dy, null), false))
        result.add(WasteItem("支付宝", "", resources.getDrawable(R.drawable.icon_zfb, null), false))
        result.add(WasteItem("钉钉", "", resources.getDrawable(R.drawable.icon_dd, null), false))
    }

    // Shuffling runs after the cap, so it only reorders the first apps found.
    Collections.shuffle(result)

    println("返回数据的个数" + result.size)
    return result
}


/**
 * 生成 [min, max] 区间内的随机整数
 */
fun randomInt(min: Int, max: Int): Int {
    // For min=3, max=5 the bound is 3, so nextInt gives 0..2 and adding 3 gives 3..5. If max < min
    // the bound is not positive and nextInt throws IllegalArgumentException.
    return Random().nextInt(max - min + 1) + min
}

@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    // The listener receives the view it was set on, which is this receiver, so the cast matches T.
    setOnClickListener { block(it as T) }
}

fun FragmentActivity.checkPermission(
    permissions: Array<String>,
    source: Int,
    call: Int,
    callback: (() -> Unit)?,
) {
    // 类型为 1 时在 Android 11 及以上申请所有文件访问权限
    if ((source == 1) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            PermissionDialog(this, source).apply {
                setCallback(object : PermissionDialog.Callback {
                    @SuppressLint("CheckResult")
                    override fun onConfirm() {
                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)

                        // The result returns to this activity under request code call; callback is
                        // not invoked on this path.
                        this@checkPermission.startActivityForResult(
                            intent,
                            call,
                        )
                    }
                })
            }.show()
        } else {
            callback?.invoke()
        }

        // Returning keeps source 1 on Android 11+ from also requesting the runtime permissions
        // below.
        return
    }


    if (hasAllPermissions(*permissions)) {
        callback?.invoke()
    } else {

        PermissionDialog(this, source).apply {
            setCallback(object : PermissionDialog.Callback {
                @SuppressLint("CheckResult")
                override fun onConfirm() {

                    PermissionRequester(this@checkPermission)
                        .requestPermissions(*permissions)
                        .subscribe {
                            if (it.granted) {
                                callback?.invoke()
                            } else {
                                // A denial shows SettingsDialog instead, so callback runs only on
                                // a granted result.
                                SettingsDialog(this@checkPermission, source).show()
                            }
                        }
                }
            })
        }.show()
    }
}

/**
 * Matches by fully qualified class name. From Android 8 the platform reports only the caller's own
 * services.
 */
fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    //Activity Manage进程管理
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    //遍历
    for (service in manager.getRunningServices(Int.MAX_VALUE))
    //判断
        if (serviceClass.name == service.service.className) {
            return true
        }
    return false
}


/**
 * Below Android 6 this is always true. Otherwise it checks against the Context from
 * MainApplication.contextHolder.
 */
fun hasPermission(permission: String) = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
    MainApplication.contextHolder.get(),
    permission) == PackageManager.PERMISSION_GRANTED



/**
 * A null element throws on !!, and an empty argument list returns true.
 */
fun hasAllPermissions(vararg permissions: String?) = permissions.all { hasPermission(it!!) }

fun Number.dp2px(): Int {
    // Uses system display metrics and truncates: 7 dp at density 1.5 gives 10.5, which becomes 10.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics).toInt()
}



fun requireAllFilesAccess(callback: (() -> Unit)?) {
    // This never prompts. Without all-files access on Android 11+ it shows a toast and the
    // callback is not run.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
        ToastUtil.show("无法使用文件权限")
    } else {
        callback?.invoke()
    }
}


    private val mainHandler2 = Handler(Looper.getMainLooper())
    fun Activity.deleteFileDialog(callId: Int, callback: (() -> Unit)?) {
        DeleteFileDialog(this, callId).apply {
            setCallback(object : DeleteFileDialog.Callback {
                override fun onConfirm() {
                    // The callback is tied to onConfirm only.
                    callback?.invoke()
                }
            })
        }.show()
    }

    fun saveNotebookId(id: Int) {
        // Saving and reading share the "notebook_id" key, so getNotebookId returns the last id
        // written here.
        AppSettings.put("notebook_id", id)
    }

    fun getNotebookId(): Int {
        return AppSettings.getInt("notebook_id")
    }

    private val mainHandler3 = Handler(Looper.getMainLooper())
    fun isValidMobile(mobiles: String): Boolean {
        return try {
            // The anchors force a whole-string match of 11 digits, starting with 1 and then a
            // digit from 3 to 9. "13812345678" passes, while "12812345678" and "1381234567" fail.
            Pattern
                .compile("^1[3-9]\\d{9}$")
                .matcher(mobiles)
                .matches()
        } catch (e: Exception) {
            false
        }
    }


    fun Activity.loadInter(callback: (() -> Unit)?){
        // The callback runs synchronously before returning, and loadReward and loadFull behave the
        // same.
        callback?.invoke()
    }
    fun Activity.loadReward(callback: (() -> Unit)?){
        callback?.invoke()
    }

    fun Activity.loadGGNative(viewGroup: ViewGroup, isMax: Int = 0,callback: (() -> Unit)? = null){
    }
    fun Activity.loadFull(callback: (() -> Unit)?){
        callback?.invoke()
    }
