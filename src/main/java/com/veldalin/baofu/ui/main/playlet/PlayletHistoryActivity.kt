/*
 * Shows the user's watch history as a paged list and opens the chosen show in one of two players.
 * The first load and pull-to-refresh ask the view model with true, load-more asks with false, and
 * one observer of historyData either replaces or appends the adapter data. The listDay list is
 * shared between loads: it records which categories already have a visible header, so it is
 * cleared before each fresh load. The empty view is updated after every emission, whatever it
 * carried.
 */
package com.veldalin.baofu.ui.main.playlet

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.baofu.R
import com.veldalin.baofu.aliyunlistplayer.AliyunListPlayerActivity
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.ui.main.adapter.PlayletHistoryAdapter
import com.veldalin.baofu.viewmodel.PlayletViewModel
import kotlinx.android.synthetic.main.activity_playlet_history.*

class PlayletHistoryActivity:BaseActivity() {
    // Scoped to this activity, so the history paging state lives as long as the screen.
    private val viewModel : PlayletViewModel by viewModels()

    private val mAdapter=PlayletHistoryAdapter()

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_view.textTitle.text="观看历史"
        listDay.clear()
        initRecycler()
        initViewModel()
        viewModel.getPlayletHistory(true)
    }

    override fun initEvents(rootView: View) {
        refresh_layout.setOnRefreshListener {
            // Lets paging resume after an earlier page ended it with loadMoreEnd.
            mAdapter.loadMoreModule.isEnableLoadMore = true
            // Without this, categories from the old list would blank every header in the refreshed
            // one.
            listDay.clear()
            viewModel.getPlayletHistory(true)
        }

        header_view.imageViewBack.onClickNew {
            finish()
        }
    }

    private val listDay= mutableListOf<String>()

    private fun initRecycler(){
        recycler_view.adapter=mAdapter
        recycler_view.isNestedScrollingEnabled=false
        recycler_view.layoutManager=LinearLayoutManager(this)

        mAdapter.setOnItemClickListener { _, _, i ->
            val itemOrNull = mAdapter.getItemOrNull(i)?:return@setOnItemClickListener
            // CSJ items open only if videoId parses to a Long and the shared view model returns a
            // drama for it; otherwise the click does nothing.
            if (itemOrNull.videoPlatform=="CSJ"){
                PlayletCSJActivity.newInstance(
                    this, ZhuanYuViewModelManager.shareDataViewModel.getSingleDrama(
                        itemOrNull.videoId.toLongOrNull() ?: return@setOnItemClickListener
                    ) ?: return@setOnItemClickListener
                )
            }else{
                // id is left empty because the Aliyun player takes the show's identity from videoId,
                // which holds the history videoId.
                val playletMode= Playlet(
                    id = "",
                    cover = itemOrNull.cover,
                    totalEpisode = itemOrNull.totalEpisode.toInt(),
                    videoId = itemOrNull.videoId,
                    videoName = itemOrNull.videoName,
                    videoPlatform = itemOrNull.videoPlatform,
                    finishStatus = itemOrNull.finishStatus
                )
                AliyunListPlayerActivity.newInstance(this,playletMode)
            }
        }

        mAdapter.headerWithEmptyEnable = true
        // Each load-more request asks with false, so the observer appends instead of replacing.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.getPlayletHistory(false)
        }
    }

    private fun initViewModel(){
        viewModel.historyData.observe(this){
            if(it != null){
                if (it.isPull){
                    refresh_layout.isRefreshing=false
                    // Only the first item of each day keeps its category as a group header
                    it.list.mapIndexed { index, dateBean ->
                       if (!listDay.contains(dateBean.category)){
                           listDay.add(dateBean.category)
                       }else{
                           // Example: categories A, A, B become A, "", B.
                           dateBean.category=""
                       }
                    }
                    mAdapter.setNewInstance(it.list.toMutableList())
                }else{
                    // Same grouping as above but across pages: if the next page starts with B,
                    // that B is blanked because listDay already holds it.
                    it.list.mapIndexed { index, dateBean ->
                        if (!listDay.contains(dateBean.category)){
                            listDay.add(dateBean.category)
                        }else{
                            dateBean.category=""
                        }
                    }
                    mAdapter.addData(it.list)
                }
                // loadMoreEnd stops further load-more calls until the refresh re-enables them.
                if (it.hasMore){
                    mAdapter.loadMoreModule.loadMoreComplete()
                }else{
                    mAdapter.loadMoreModule.loadMoreEnd()
                }
            }

            // Runs even for a null emission, so the empty view always matches what the adapter
            // holds.
            if (mAdapter.data.size<=0) {
                view_empty.showEmpty(emptyTxt = "暂无观看记录")
            }else{
                view_empty.hide()
            }
        }
    }

    override fun getLayoutId(): Int  =R.layout.activity_playlet_history

}
