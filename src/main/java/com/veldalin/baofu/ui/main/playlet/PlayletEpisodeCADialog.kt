/*
 * Shows a dialog listing a playlet's episodes in a five-column grid, highlighting the episode now
 * playing and flagging blocked ones. The playlet arrives as a parcelable argument from
 * newInstance; initViews reads it, writes the title, then sets up the view-model observer, the
 * close click and the grid, in that order. Tapping an episode calls PlayletViewModel.chooseDrama;
 * the dialog observes cDrama on that same activity-scoped view model, hands the bean to
 * mChooseListener and dismisses. Current episode, tab titles and episode lists come from the
 * activity-scoped PlayletPlayViewModel, so they are shared with other fragments of the same
 * activity.
 */
package com.veldalin.baofu.ui.main.playlet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.beans.PlayletEpispdeBean
import com.veldalin.baofu.constant.BusiConstant.EPISODE_PAGE
import com.veldalin.baofu.listener.ChoosePlayletListener
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.viewmodel.PlayletPlayViewModel
import com.veldalin.baofu.viewmodel.PlayletViewModel

import org.jetbrains.anko.textColor

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class PlayletEpisodeCADialog :
    BaseDialogFragment() {

    companion object {
        fun newInstance(drama: Playlet): PlayletEpisodeCADialog {
            val bundle = Bundle().apply {
                // The key "Playlet" must match the one initViews reads back, or the dialog
                // dismisses itself at once.
                putParcelable("Playlet", drama)
            }
            return PlayletEpisodeCADialog().apply {
                arguments = bundle
            }
        }
    }


    /**
     * Set by the caller before showing; if it is null, a chosen episode only dismisses the dialog.
     */
    var mChooseListener: ChoosePlayletListener? = null
    private var mCommonNavigator: CommonNavigator? = null
    private var pageIndex: Int = 0
    internal lateinit var playlet: Playlet

    private var all = 0
    private var remainder = 0
    /**
     * Holds factories rather than fragments; each lambda reads the pageIndex property when it is
     * invoked, not when it is added.
     */
    private val fragmentList: MutableList<() -> PlayletEpisodeFragment> = mutableListOf()
    private val viewModel by activityViewModels<PlayletViewModel>()
    internal val playletPlayViewModel: PlayletPlayViewModel by activityViewModels()


    private val mAdapter = object :
        BaseQuickAdapter<PlayletEpispdeBean, BaseViewHolder>(R.layout.recycler_item_playlet_episode_ca) {
        override fun convert(holder: BaseViewHolder, item: PlayletEpispdeBean) {
            val ivPic = holder.getView<ImageView>(com.ralsavel.aishuaju.R.id.iv_pic)
            val tvName = holder.getView<TextView>(com.ralsavel.aishuaju.R.id.tv_name)
            val ivBlock = holder.getView<TextView>(R.id.iv_block)
            tvName.text = item.index.toString()
            // Beans without a playlet get only their number; the highlight and block badge are
            // left as they are.
            if (item.playlet != null) {
                // The current episode is highlighted and never shows the block badge, even when it
                // is blocked.
                if (item.index == playletPlayViewModel.current) {
                    ivBlock.visibility = View.GONE
                    ivPic.setImageResource(R.drawable.bg_shape_main_8)
                    tvName.textColor = ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                } else {
                    ivPic.setImageResource(R.drawable.bg_shape_efe_8)
                    tvName.textColor = ContextCompat.getColor(
                        context,
                        R.color.black_333
                    )
                    if (item.block == true) {
                        ivBlock.visibility = View.VISIBLE
                    } else {
                        ivBlock.visibility = View.GONE
                    }
                }
            }
        }
    }


    private val mPagerAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this) {
            /**
             * With no tab titles loaded yet, the pager reports zero pages.
             */
            override fun getItemCount(): Int = playletPlayViewModel.mTabTitlesData.value?.size ?: 0
            override fun createFragment(position: Int): PlayletEpisodeFragment {
                return PlayletEpisodeFragment.newInstance(position, playlet)
            }

            /**
             * Page ids come from the tab title's hashCode, so a page keeps its fragment while its
             * title stays the same; an out-of-range position falls back to 0L.
             */
            override fun getItemId(position: Int): Long {
                return playletPlayViewModel.mTabTitlesData.value?.getOrNull(position)?.hashCode()
                    ?.toLong() ?: 0L
            }

            /**
             * Lets FragmentStateAdapter discard saved fragments whose title is no longer in the
             * list.
             */
            override fun containsItem(itemId: Long): Boolean {
                return playletPlayViewModel.mTabTitlesData.value?.any { it.hashCode().toLong() == itemId } ?: false
            }


        }
    }


    override fun configDialog() {
        setDialogSize()
    }

    override fun getLayoutId(): Int = R.layout.dialog_playlet_episode_ca

    override fun initViews() {
        // Without a playlet the dialog has nothing to show, so it dismisses and returns before any
        // view setup.
        arguments?.getParcelable<Playlet>("Playlet").also {
            if (it == null) {
                dismiss()
                return
            } else {
                playlet = it
            }
        }
        val views = arrayOf<TextView>(requireView().findViewById(R.id.tv_episode_name))
        views.setBoldPerCent()

        // Only the exact string "Finish" marks the series as finished; any other value, including
        // null, shows it as unfinished.
        if(playlet.finishStatus=="Finish"){
            requireView().findViewById<TextView>(R.id.tv_episode_name).text = playlet.videoName+"·共"+playlet.totalEpisode.toString()+"集"+"·已完结"
        }else{
            requireView().findViewById<TextView>(R.id.tv_episode_name).text = playlet.videoName+"·共"+playlet.totalEpisode.toString()+"集"+"·未完结"
        }

        // Each page holds 30 episodes
        pageIndex = (playlet.current - 1) / EPISODE_PAGE
        // Adds one factory per tab title, and every factory builds its fragment for the same
        // pageIndex.
        playletPlayViewModel.mTabTitlesData.value?.forEach {
            fragmentList.add {
                PlayletEpisodeFragment.newInstance(pageIndex, playlet)
            }
        }
        initViewModel()
        initListeners()
        initRecyclerView()
    }

    private fun initViewModel() {
        // Observed with the dialog as lifecycle owner, so only a non-null choice made while it is
        // active closes it.
        viewModel.cDrama.observe(this) { bean ->
            if (bean != null) {
                mChooseListener?.let {
                    it.choose(bean)
                }
                dismiss()
            }
        }
    }

    private fun initListeners() {
        // Tapping the title closes the dialog without choosing anything.
        requireView().findViewById<TextView>(R.id.tv_episode_name).onClickNew { dismiss() }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(context, 5)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val drama = mAdapter.getItemOrNull(position)
            drama?.let {
                // The result comes back through the cDrama observer set up in initViewModel, not
                // from this call.
                viewModel.chooseDrama(it)
            }
        }

        // Only the list stored under key 0 is shown; if that list is missing, the grid stays empty
        // and nothing scrolls.
        playletPlayViewModel.episodeMapData.value?.get(0)?.let {
            mAdapter.setNewInstance(it as MutableList<PlayletEpispdeBean>)
            val selected = playletPlayViewModel.current
            // Episode numbers start at 1 while adapter positions start at 0, so episode 12 scrolls
            // position 11 to the top of the grid.
            val index = selected - 1
            (requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager as GridLayoutManager)
                .scrollToPositionWithOffset(index, 0)
        }



    }

}
