package com.veldalin.baofu.aliyunlistplayer.view

import android.content.Context
import android.util.SparseArray
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.StsInfo
import com.aliyun.player.source.VidSts
import com.veldalin.baofu.aliyunlistplayer.listener.OnViewPagerListener
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.VideoDetailBean

/**
 * 短剧列表播放: one full-screen page per episode in a vertical pager (a RecyclerView with a
 * PagerSnapHelper) inside a pull-to-refresh layout. One player plays the page on screen: its vid comes
 * from addVid through the correlation table (position -> uid -> vid), with the STS credentials of
 * setStsInfo. Episodes after the playlet's unlockEpisode are not played: reaching one calls onBlock.
 * When an episode completes the next one follows; after the last one onSwitch asks for the next playlet.
 */
class AliyunListPlayerView(context: Context) : FrameLayout(context) {

    private val mRefreshLayout = AlivcSwipeRefreshLayout(context)
    private val mRecyclerView = RecyclerViewEmptySupport(context)
    private val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    private val mSnapHelper = PagerSnapHelper()
    private val mPlayer: AliPlayer = AliPlayerFactory.createAliPlayer(context)
    /**
     * Size and current position are read through lambdas, so the adapter always sees the current
     * values.
     */
    private val mAdapter = TexturePageAdapter(mRecyclerView, mPlayer, { mEpisodes.size }, { mCurrentPosition })

    private val mEpisodes = ArrayList<VideoDetailBean>()
    /**
     * uid -> vid, filled by addVid.
     */
    private val mVids = HashMap<String, String>()
    private var mCorrelationTable = SparseArray<String>()
    private var mPlaylet: Playlet? = null
    private var mStsInfo: StsInfo? = null
    private var mCurrentPosition = -1
    private var mPrepared = false
    private var mIsBackground = false

    /** Last position reported by the player for the current episode, in ms. */
    private var mPlayedMs = 0L

    private var mOnRefreshDataListener: OnRefreshDataListener? = null
    private var mOnPlayLetListener: OnPlayLetListener? = null

    private val mOnViewPagerListener = object : OnViewPagerListener {
        override fun onInitComplete() {
            val playlet = mPlaylet ?: return
            // current is 1-based: current 3 plays position 2.
            moveTo(playlet.current - 1)
        }

        override fun onPageRelease(isNext: Boolean, position: Int, view: View?) {
            mPlayer.stop()
            mPrepared = false
            // Milliseconds turned into whole seconds: 65400 ms is reported as 65.
            mOnPlayLetListener?.onPageRelease(position, mPlayedMs / 1000)
        }

        override fun onPageSelected(position: Int, bottom: Boolean, view: View) {
            mCurrentPosition = position
            mPlayedMs = 0
            mOnPlayLetListener?.onPageSelected(position)
            if (bottom) mOnRefreshDataListener?.onLoadMore()
            // unlockEpisode counts the unlocked episodes from the first: with 5, positions 0..4
            // play and position 5 blocks. Without a playlet every episode blocks.
            if (position + 1 > (mPlaylet?.unlockEpisode ?: 0)) {
                mOnPlayLetListener?.onBlock()
                return
            }
            // Without STS credentials the page stays selected but nothing is prepared.
            val sts = mStsInfo ?: return
            mPlayer.setDataSource(VidSts().apply {
                // A position without a uid, or a uid without a vid, gives an empty vid.
                setVid(mVids[mCorrelationTable.get(position)] ?: "")
                stsInfo = sts
            })
            (view as? TextureView)?.surfaceTexture?.let { mPlayer.setSurface(Surface(it)) }
            mPlayer.prepare()
        }
    }

    init {
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter
        mSnapHelper.attachToRecyclerView(mRecyclerView)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val view = mSnapHelper.findSnapView(mLayoutManager) ?: return
                val position = mLayoutManager.getPosition(view)
                // A page change is acted on only once scrolling settles; after moveTo the position
                // already matches and nothing happens.
                if (position != mCurrentPosition) selectPage(position)
            }
        })
        mRefreshLayout.setOnRefreshListener { mOnRefreshDataListener?.onRefresh() }
        mRefreshLayout.addView(mRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(mRefreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        mPlayer.setOnPreparedListener {
            mPrepared = true
            mOnPlayLetListener?.onStart(mCurrentPosition, mPlayer.duration.toInt())
            // In the background the prepared episode waits; setOnBackground(false) starts it.
            if (!mIsBackground) mPlayer.start()
        }
        mPlayer.setOnRenderingStartListener { mOnPlayLetListener?.onRenderingStart(mCurrentPosition) }
        mPlayer.setOnInfoListener { info ->
            if (info.code == InfoCode.CurrentPosition) mPlayedMs = info.extraValue
        }
        mPlayer.setOnCompletionListener {
            // Read before moveTo, which changes mCurrentPosition.
            val position = mCurrentPosition
            mOnPlayLetListener?.onCompletion(position)
            // After the last episode onSwitch is called instead of moving on; a locked next
            // episode is still moved to, and onPageSelected blocks it.
            if (position >= mEpisodes.size - 1) {
                mOnPlayLetListener?.onSwitch()
            } else {
                moveTo(position + 1)
            }
        }
        mPlayer.setOnErrorListener { mOnPlayLetListener?.onError() }
    }

    fun setCurrentPlaylet(playlet: Playlet?) {
        mPlaylet = playlet
    }

    fun addVid(mediaId: String, uid: String) {
        mVids[uid] = mediaId
    }

    fun setCorrelationTable(table: SparseArray<String>) {
        mCorrelationTable = table
    }

    fun setStsInfo(stsInfo: StsInfo) {
        mStsInfo = stsInfo
    }

    /**
     * Replaces the episodes and starts at the playlet's current episode, or at blockIndex after an
     * unlock (isBlock). The start is posted, so the correlation table set right after this call is
     * in place when the first episode is prepared.
     */
    fun setData(list: List<VideoDetailBean>, playlet: Playlet, isBlock: Boolean, blockIndex: Int) {
        mPlayer.stop()
        mPrepared = false
        // Cleared so the next selectPage releases nothing from the old list.
        mCurrentPosition = -1
        mPlaylet = playlet
        mEpisodes.clear()
        mEpisodes.addAll(list)
        mAdapter.notifyDataSetChanged()
        // An empty list selects nothing and calls neither onBlock nor onSwitch.
        if (mEpisodes.isEmpty()) return
        post {
            if (isBlock) moveTo(blockIndex) else mOnViewPagerListener.onInitComplete()
        }
    }

    fun hideRefresh() {
        mRefreshLayout.isRefreshing = false
    }

    /**
     * Goes to the playlet's current episode (the caller has checked that it is unlocked).
     */
    fun smoothtToData(playlet: Playlet) {
        mPlaylet = playlet
        moveTo(playlet.current - 1)
    }

    fun pausePlay() {
        // mIsBackground is left alone, so an episode still being prepared starts once it is ready.
        mPlayer.pause()
    }

    /**
     * Pauses when the screen goes to the background. Back in the foreground the prepared episode
     * plays on, unless needBlock says a locked episode is waiting for its unlock.
     */
    fun setOnBackground(isBackground: Boolean, needBlock: Boolean = false) {
        mIsBackground = isBackground
        if (isBackground) {
            mPlayer.pause()
        } else if (!needBlock && mPrepared) {
            mPlayer.start()
        }
    }

    fun destroy() {
        mPlayer.stop()
        mPlayer.release()
    }

    fun setOnRefreshDataListener(listener: OnRefreshDataListener?) {
        mOnRefreshDataListener = listener
    }

    fun setOnPlayLetListener(listener: OnPlayLetListener?) {
        mOnPlayLetListener = listener
    }

    private fun moveTo(position: Int) {
        if (mEpisodes.isEmpty()) return
        // Out-of-range positions are clamped: with 10 episodes, current 15 goes to 9 and current 0
        // (position -1) goes to 0.
        val target = position.coerceIn(0, mEpisodes.size - 1)
        mRecyclerView.scrollToPosition(target)
        selectPage(target)
    }

    private fun selectPage(position: Int) {
        val last = mCurrentPosition
        if (last >= 0) {
            // isNext is true when moving to a later position.
            mOnViewPagerListener.onPageRelease(position > last, last, mLayoutManager.findViewByPosition(last))
        }
        // Right after scrollToPosition the target view may not exist yet; the RecyclerView stands
        // in.
        val view = mLayoutManager.findViewByPosition(position) ?: mRecyclerView
        mOnViewPagerListener.onPageSelected(position, position == mEpisodes.size - 1, view)
    }

    /**
     * 下拉刷新和加载更多
     */
    interface OnRefreshDataListener : com.veldalin.baofu.aliyunlistplayer.listener.OnRefreshDataListener

    /**
     * 播放回调. Positions are 0-based list positions.
     */
    interface OnPlayLetListener {
        fun onRenderingStart(position: Int)

        /** The episode at position played to its end. */
        fun onCompletion(position: Int)

        /** The last episode completed: the next playlet is wanted. */
        fun onSwitch()

        /** A locked episode was reached; it is not played. */
        fun onBlock()

        fun onPageSelected(position: Int)

        /** @param release seconds played of the episode that is left */
        fun onPageRelease(position: Int, release: Long)

        fun onError()

        /** @param duration of the prepared episode, in ms */
        fun onStart(position: Int, duration: Int)
    }
}
