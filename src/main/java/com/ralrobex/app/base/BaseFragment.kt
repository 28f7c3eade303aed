/*
 * Gives fragments a fixed start-up order: the layout from getLayoutId is inflated, then, once the
 * view exists, initHomeViews runs and after it onDataReady.
 */
package com.ralrobex.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the fragments: inflates getLayoutId, then initHomeViews and onDataReady once the view exists.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initHomeViews()

    abstract fun onDataReady()

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before onDataReady, so it can fill them.
        initHomeViews()
        onDataReady()
    }
}
