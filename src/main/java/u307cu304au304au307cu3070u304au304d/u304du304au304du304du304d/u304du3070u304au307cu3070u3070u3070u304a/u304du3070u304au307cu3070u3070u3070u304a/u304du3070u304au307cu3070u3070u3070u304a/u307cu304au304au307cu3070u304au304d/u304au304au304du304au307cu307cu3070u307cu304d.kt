package u307cu304au304au307cu3070u304au304d.u304du304au304du304du304d.u304du3070u304au307cu3070u3070u3070u304a.u304du3070u304au307cu3070u3070u3070u304a.u304du3070u304au307cu3070u3070u3070u304a.u307cu304au304au307cu3070u304au304d

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Listener of a click on a list row's child view (the cookbook's edit and delete icons).
 */
interface u304au304au304du304au307cu307cu3070u307cu304d {
    fun きばおぼばばばお(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View, position: Int)
}
