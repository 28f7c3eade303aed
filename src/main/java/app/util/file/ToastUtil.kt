package app.util.file

import android.widget.Toast
import com.core.app.MainApplication

/**
 * Short toasts on the application context.
 */
object ToastUtil {
    fun show(msg: String) {
        Toast.makeText(MainApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
