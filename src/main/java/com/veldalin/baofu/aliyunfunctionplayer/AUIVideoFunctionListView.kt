/*
 * Shows video urls as full-screen pages in a vertical pager and plays the selected one with a
 * single AliPlayer. When a scroll comes to rest, the snapped page is selected. selectPage stops
 * the old video, reports the page change, asks for more at the last page, and prepares the new url
 * on that page's TextureView surface. Player callbacks go to mPlayerListener, tagged with
 * selectedPosition. mPrepared and mPaused together decide whether start runs when preparation
 * finishes or when resumePlay is called. The player is created with the view and is released only
 * by destroy.
 */
package com.veldalin.baofu.aliyunfunctionplayer

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.veldalin.baofu.aliyunfunctionplayer.bean.VideoInfo
import com.veldalin.baofu.aliyunfunctionplayer.listener.OnLoadDataListener
import com.veldalin.baofu.aliyunfunctionplayer.listener.OnViewPagerListener
import com.veldalin.baofu.aliyunfunctionplayer.listener.PlayerListener
import com.veldalin.baofu.aliyunlistplayer.view.TexturePageAdapter

/**
 * 视频列表播放: one full-screen page per video url in a vertical pager (a RecyclerView with a
 * PagerSnapHelper) inside a pull-to-refresh layout. One player plays the selected page; reaching the
 * last page asks for more.
 */
class AUIVideoFunctionListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var mPlayerListener: PlayerListener? = null
    var mOnViewPagerListener: OnViewPagerListener? = null

    /** List position of the page on screen, -1 before the first sources. */
    var selectedPosition = -1
        private set

    private val mRefreshLayout = SwipeRefreshLayout(context)
    private val mRecyclerView = RecyclerView(context)
    private val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    private val mSnapHelper = PagerSnapHelper()
    private val mPlayer: AliPlayer = AliPlayerFactory.createAliPlayer(context)
    private val mSources = ArrayList<VideoInfo>()
    private var mOnLoadDataListener: OnLoadDataListener? = null
    /**
     * Set by the prepared callback and cleared wherever the player is stopped, so resumePlay
     * starts only a video that has finished preparing.
     */
    private var mPrepared = false
    /**
     * Set by pausePlay so that a video finishing its preparation while paused is not started;
     * cleared by resumePlay.
     */
    private var mPaused = false
    /**
     * Makes onPageHideHalf fire at most once per scroll; it is reset each time scrolling comes to
     * rest.
     */
    private var mHideHalfReported = false

    init {
        mRecyclerView.layoutManager = mLayoutManager
        // The adapter reads the list size and the selection through these lambdas each time it
        // asks, so it needs no copy of either.
        mRecyclerView.adapter = TexturePageAdapter(mRecyclerView, mPlayer, { mSources.size }, { selectedPosition })
        mSnapHelper.attachToRecyclerView(mRecyclerView)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only a settled scroll chooses a page; while dragging or flinging, the old video
                // keeps playing.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                mHideHalfReported = false
                val view = mSnapHelper.findSnapView(mLayoutManager) ?: return
                val position = mLayoutManager.getPosition(view)
                // Snapping back to the same page does nothing, so a short drag does not restart
                // the video.
                if (position != selectedPosition) selectPage(position)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val view = mLayoutManager.findViewByPosition(selectedPosition) ?: return
                // Example: a 1920 px page whose top is at -1000 has more than 960 px off screen,
                // so the callback fires.
                if (!mHideHalfReported && Math.abs(view.top) > view.height / 2) {
                    mHideHalfReported = true
                    mOnViewPagerListener?.onPageHideHalf(selectedPosition)
                }
            }
        })
        mRefreshLayout.setOnRefreshListener { mOnLoadDataListener?.onRefresh() }
        mRefreshLayout.addView(mRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(mRefreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        mPlayer.setOnPreparedListener {
            mPrepared = true
            mPlayerListener?.onPrepared(selectedPosition, mPlayer)
            // A video prepared while paused waits here; resumePlay starts it later because
            // mPrepared is now true.
            if (!mPaused) mPlayer.start()
        }
        mPlayer.setOnRenderingStartListener {
            mPlayerListener?.onRenderingStart(selectedPosition, mPlayer.duration, mPlayer)
        }
        mPlayer.setOnInfoListener { info -> mPlayerListener?.onInfo(selectedPosition, info, mPlayer) }
        mPlayer.setOnCompletionListener { mPlayerListener?.onCompletion(selectedPosition, mPlayer) }
        mPlayer.setOnStateChangedListener { state ->
            mPlayerListener?.onPlayStateChanged(selectedPosition, state, mPlayer)
        }
    }

    fun setOnRefreshListener(listener: OnLoadDataListener?) {
        mOnLoadDataListener = listener
    }

    /**
     * Replaces the list and plays its first video.
     */
    fun loadSources(list: List<VideoInfo>) {
        mRefreshLayout.isRefreshing = false
        mPlayer.stop()
        mPrepared = false
        // With the selection cleared first, selectPage below does not report onPageRelease for a
        // position of the old list.
        selectedPosition = -1
        mSources.clear()
        mSources.addAll(list)
        mRecyclerView.adapter?.notifyDataSetChanged()
        // An empty list leaves nothing selected and nothing playing, and onInitComplete is not
        // reported.
        if (mSources.isEmpty()) return
        mRecyclerView.scrollToPosition(0)
        // This runs before layout, so page 0's view may not exist yet; in that case the adapter
        // hands over the surface once it becomes available.
        selectPage(0)
        mOnViewPagerListener?.onInitComplete()
    }

    fun addSources(list: List<VideoInfo>) {
        mRefreshLayout.isRefreshing = false
        val start = mSources.size
        mSources.addAll(list)
        // The selection and the playing video stay as they are; only the new range is announced to
        // the adapter.
        mRecyclerView.adapter?.notifyItemRangeInserted(start, list.size)
    }

    fun pausePlay() {
        mPaused = true
        mPlayer.pause()
    }

    fun resumePlay() {
        mPaused = false
        if (mPrepared) mPlayer.start()
    }

    fun destroy() {
        mPlayer.stop()
        mPlayer.release()
    }

    private fun selectPage(position: Int) {
        if (selectedPosition >= 0) {
            mPlayer.stop()
            mPrepared = false
            mOnViewPagerListener?.onPageRelease(selectedPosition)
        }
        selectedPosition = position
        mOnViewPagerListener?.onPageSelected(position)
        mOnViewPagerListener?.onPageShow(position)
        // Example: with 10 sources, selecting position 9 asks for more before its video is
        // prepared; a one-item list asks at position 0.
        if (position == mSources.size - 1) mOnLoadDataListener?.onLoadMore()
        mPlayer.setDataSource(UrlSource().apply { setUri(mSources[position].url) })
        (mLayoutManager.findViewByPosition(position) as? TextureView)?.surfaceTexture?.let {
            mPlayer.setSurface(Surface(it))
        }
        mPlayer.prepare()
    }
}
