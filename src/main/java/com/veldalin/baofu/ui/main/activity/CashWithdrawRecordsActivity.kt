/*
 * Lists the user's withdrawal records, loaded through WithDrawViewModel. The screen reacts to two
 * LiveData streams: loadState shows an error page only when nothing is listed yet, and
 * withDrawRecords fills the adapter. The first load, pull-to-refresh and every retry all call
 * getWithDrawRecords(true), and stagePage switches between the loading, error, empty and hidden
 * states.
 */
package com.veldalin.baofu.ui.main.activity

import android.view.View
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.basic.NetStateType
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.ui.main.adapter.WithDrawRecordsAdapter
import com.veldalin.baofu.viewmodel.WithDrawViewModel
import kotlinx.android.synthetic.main.activity_cash_withdrawal_records.*

class CashWithdrawRecordsActivity : BaseActivity() {

    private val mViewModel by viewModels<WithDrawViewModel>()
    private val withDrawRecordsAdapter = WithDrawRecordsAdapter()

    // Inflated once, on first use, and added as the adapter footer at most once because of the
    // hasFooterLayout check below.
    private val footView by lazy { View.inflate(this, R.layout.include_no_data, null) }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash_withdrawal_records
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_view.textTitle.text = "提现记录"
        initRecyclerRecord()
        // Observers are attached before the first request below, so its state and result reach
        // them.
        initViewModel()
        stagePage.showLoading()
        mViewModel.getWithDrawRecords(true)
    }

    private fun initRecyclerRecord() {
        recycler_draw_record.adapter = withDrawRecordsAdapter
        recycler_draw_record.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun initEvents(rootView: View) {
        mRefreshLayout.setOnRefreshListener {
            mViewModel.getWithDrawRecords(true)
        }
        header_view.imageViewBack.onClickNew {
            finish()
        }

    }

    private fun initViewModel() {
        // A load error replaces the screen with the error page only while the adapter is empty;
        // records already shown stay visible.
        mViewModel.loadState.observe(this, Observer { netState ->
            if (netState.state == NetStateType.ERROR && withDrawRecordsAdapter.itemCount == 0) {
                stagePage.showError(clickListener = View.OnClickListener {
                    stagePage.showLoading()
                    mViewModel.getWithDrawRecords(true)
                }, showBtn = true)
            }
        })

        mViewModel.withDrawRecords.observe(this, Observer { data ->

            if (data != null) {
                stagePage.showSuccess()
                // Only a pull result replaces the adapter data and stops the refresh spinner; a
                // non-pull result leaves the list as it was and only the empty or footer check
                // below runs.
                if (data.isPull) {
                    mRefreshLayout.isRefreshing = false
                    withDrawRecordsAdapter.setNewInstance(data.list.toMutableList())
                }
                when {
                    // Checked after the possible replacement, so a pull that returns zero records
                    // shows the empty text instead of the list.
                    withDrawRecordsAdapter.data.size <= 0 -> {
                        stagePage.showEmpty(emptyTxt = "暂无提现记录")
                    }
                    else -> {
                        stagePage.hide()
                        // Without this check every non-empty result would try to add the same
                        // footer view again.
                        if (!withDrawRecordsAdapter.hasFooterLayout()) {
                            withDrawRecordsAdapter.addFooterView(footView)
                        }
                    }
                }

            } else {
                // A null result is treated as a failure: the refresh spinner stops and the error
                // page with a retry button is shown.
                mRefreshLayout.isRefreshing = false
                stagePage.showError(clickListener = View.OnClickListener {
                    stagePage.showLoading()
                    mViewModel.getWithDrawRecords(true)
                }, showBtn = true)
            }
        })
    }
}
