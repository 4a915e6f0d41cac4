package com.veldalin.baofu.aliyunlistplayer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewEmptySupport : RecyclerView {
    /**
     * Shows the empty view and hides this list when the adapter has no items, and the reverse
     * otherwise, on a full change and on inserted or removed items. It does nothing until both an
     * adapter and an empty view are set.
     */
    private val emptyObserver = object : AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()

        override fun onChanged() {
            val adapter = adapter
            if (adapter != null && emptyView != null) {
                if (adapter.itemCount == 0) {
                    emptyView!!.visibility = View.VISIBLE
                    visibility = View.GONE
                } else {
                    emptyView!!.visibility = View.GONE
                    visibility = View.VISIBLE
                }
            }
        }
    }
    private var emptyView: View? = null

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver)
        }
        // Runs once right away so visibility matches the new adapter before any data change
        // arrives.
        emptyObserver.onChanged()
    }

    /**
     * Visibility is only updated on the next adapter change, so set this before setAdapter.
     */
    fun setEmptyView(emptyView: View?) {
        this.emptyView = emptyView
    }
}
