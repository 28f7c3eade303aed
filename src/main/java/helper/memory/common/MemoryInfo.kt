package helper.memory.common

import android.app.ActivityManager
import android.content.Context
import com.core.app.MainApplication

/**
 * The phone's used memory in GB, read once from the ActivityManager and then kept by the screens that lower it.
 */
class MemoryInfo private constructor() {

    var used: Double = readUsed()

    private fun readUsed(): Double {
        val manager = MainApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return (info.totalMem - info.availMem) / (1024.0 * 1024.0 * 1024.0)
    }

    companion object {
        private val shared by lazy { MemoryInfo() }

        @JvmStatic
        fun getInstance(): MemoryInfo = shared
    }
}
