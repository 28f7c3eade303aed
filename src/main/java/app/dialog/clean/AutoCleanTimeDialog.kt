/*
 * Lets the user pick an hour and a minute, starting from the stored "autoCleanTime" value, and
 * passes the choice on to the registered listener as milliseconds since midnight. The pickers read
 * that same unit back when the dialog opens, so a stored value shows up again as the same time.
 * Cancel closes the dialog without calling the listener.
 */
package app.dialog.clean

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.NumberPicker
import android.widget.TextView
import app.util.file.AppSettings
import com.xc.clear.onemajor.R

/**
 * Picks the daily auto-clean time (hour and minute); confirm hands it on as milliseconds since midnight.
 */
class AutoCleanTimeDialog(context: Context) : Dialog(context, R.style.AppDialog) {
    interface iAutoCleanTimeListener {
        fun onTime(time: Long)
    }

    private var listener: iAutoCleanTimeListener? = null

    fun setAutoCleanTimeListener(l: iAutoCleanTimeListener) {
        listener = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auto_clean_time)
        // Stored milliseconds become minutes of the day: 27,000,000 ms / 60,000 = 450 minutes,
        // which the pickers show as 07:30. A missing key reads as 0, which shows as 00:00.
        val minutesOfDay = (AppSettings.getLong("autoCleanTime") / 60_000L).toInt()
        val hour = findViewById<NumberPicker>(R.id.np_hour).apply {
            minValue = 0
            maxValue = 23
            // % 24 keeps a stored value of a day or more inside the 0–23 range: 1,500 minutes
            // gives 25 hours, which shows as 1.
            value = minutesOfDay / 60 % 24
        }
        val minute = findViewById<NumberPicker>(R.id.np_minute).apply {
            minValue = 0
            maxValue = 59
            value = minutesOfDay % 60
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            // Reverses the read: 07:30 gives (7 * 60 + 30) * 60,000 = 27,000,000 ms. The listener
            // runs after dismiss, and only if one was set.
            listener?.onTime((hour.value * 60L + minute.value) * 60_000L)
        }
    }
}
