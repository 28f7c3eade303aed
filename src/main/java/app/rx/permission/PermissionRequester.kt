/*
 * Requests Android runtime permissions for a FragmentActivity and reports the joint result as one
 * Permission on an RxJava Observable. If every permission is already granted, it answers at once.
 * Otherwise it reuses or adds a headless RequestFragment. The fragment issues the request under a
 * fresh request code and completes the matching subject when the system delivers the result. The
 * Permission's name is the requested names joined with commas.
 */
package app.rx.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions through a headless fragment of [activity] and emits one combined [Permission].
 */
class PermissionRequester(private val activity: FragmentActivity) {

    fun requestPermissions(vararg permissions: String): Observable<Permission> {
        val name = permissions.joinToString(",")
        // all() on an empty vararg is true, so a call that names no permissions emits granted
        // right away.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(Permission(name, true))
        }
        val fragmentManager = activity.supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also {
                // commitNowAllowingStateLoss attaches the fragment synchronously, so request()
                // below runs on an added fragment. Later calls find it again by TAG.
                fragmentManager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
            }
        return fragment.request(name, arrayOf(*permissions))
    }

    /** Headless fragment that makes the request and receives its result. */
    class RequestFragment : Fragment() {

        /**
         * Open requests by code, each with its joined name and the subject that will receive the
         * answer. An entry is removed once it has been answered.
         */
        private val pending = mutableMapOf<Int, Pair<String, PublishSubject<Permission>>>()
        private var nextCode = 1

        fun request(name: String, permissions: Array<String>): Observable<Permission> {
            val subject = PublishSubject.create<Permission>()
            // Codes count up from 1 within each fragment, so requests that overlap get different
            // codes.
            val code = nextCode++
            pending[code] = Pair(name, subject)
            @Suppress("DEPRECATION")
            requestPermissions(permissions, code)
            // A PublishSubject delivers only to observers that are subscribed when it emits, so
            // the caller has to subscribe before the result arrives.
            return subject
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // A code with no pending entry is ignored.
            val (name, subject) = pending.remove(requestCode) ?: return
            // An empty result array counts as refused. Otherwise every entry must be granted.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            subject.onNext(Permission(name, granted))
            subject.onComplete()
        }
    }

    private companion object {
        const val TAG = "app.rx.permission.PermissionRequester"
    }
}
