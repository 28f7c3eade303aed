/*
 * Supplies kotlinx.coroutines with a Main dispatcher that posts work through a Handler on the
 * Android main looper. The file-level opt-in is needed because MainDispatcherFactory is an
 * internal coroutines API.
 */
@file:OptIn(InternalCoroutinesApi::class)

package u307cu304au304au3070u3070u304du3070u304au304au304a.u304du3070u304au307cu3070u3070u3070u304a.u304du304du304au304du3070u304d

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/** The Main dispatcher factory that unnamed.CoroutineServiceLoader lists: runs on the main looper. */
class u304du3070u304au307cu3070u3070u3070u304a : MainDispatcherFactory {

    override val loadPriority: Int
        get() = Int.MAX_VALUE / 2

    /**
     * allFactories is ignored, and each call builds a new Handler and a new dispatcher over it.
     */
    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        Handler(Looper.getMainLooper()).asCoroutineDispatcher("Main")
}
