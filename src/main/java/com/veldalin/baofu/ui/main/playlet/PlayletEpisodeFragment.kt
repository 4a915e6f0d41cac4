/*
 * Shows one page of a short drama's episodes in a three-column grid, marking the playing episode,
 * blocked episodes and open ones. newInstance packs a page index and a Playlet into the arguments,
 * and initViews reads them back. initRecyclerView then takes that page's list from the play view
 * model's episode map and scrolls to the playing episode. A tap passes the episode to
 * PlayletViewModel through chooseDrama. Both view models are activity-scoped, so other fragments
 * of the same activity share their state. The list is read once at setup, and later changes to the
 * map are not observed here.
 */
package com.veldalin.baofu.ui.main.playlet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseFragment
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.beans.PlayletEpispdeBean
import com.veldalin.baofu.constant.BusiConstant.EPISODE_PAGE
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.suger.setBoldPercent
import com.veldalin.baofu.viewmodel.PlayletPlayViewModel
import com.veldalin.baofu.viewmodel.PlayletViewModel

class PlayletEpisodeFragment : BaseFragment() {

    private val viewModel: PlayletViewModel by activityViewModels()
    private val playletPlayViewModel: PlayletPlayViewModel by activityViewModels()

    /**
     * Binds one episode cell. Overlay visibility is set in both branches because holders are
     * recycled and would otherwise keep the previous item's overlays.
     */
    private val mAdapter = object : BaseQuickAdapter<PlayletEpispdeBean, BaseViewHolder>(R.layout.recycler_item_playlet_episode) {
        override fun convert(holder: BaseViewHolder, item: PlayletEpispdeBean) {
            val pic = holder.getView<ImageView>(com.ralsavel.aishuaju.R.id.iv_pic)
            val name = holder.getView<TextView>(com.ralsavel.aishuaju.R.id.tv_name)
            val mask = holder.getView<ImageView>(R.id.iv_mask)
            val playingMask = holder.getView<LinearLayout>(R.id.ll_playing)
            val blockMask = holder.getView<ImageView>(R.id.iv_block)
            val chooseMask = holder.getView<ImageView>(R.id.iv_choose)

            GlideUtils.loadImage(pic, item.playlet?.cover)
            name.text = "第${item.index}集"
            name.setBoldPercent()
            playingMask.visibility = View.GONE
            // Without a playlet, the cell keeps only its cover, label and hidden playing mask, and
            // the other overlays stay as they were last set.
            if(item.playlet == null) return
            // The episode whose index equals the play view model's current one gets the playing
            // and choose overlays. Otherwise, block == true dims the cell and shows the block
            // image, while false or null leaves it open on the half-black label background.
            if(item.index == playletPlayViewModel.current){
                mask.visibility = View.VISIBLE
                name.setBackgroundResource(R.color.transparent)
                playingMask.visibility = View.VISIBLE
                blockMask.visibility = View.GONE

                chooseMask.visibility = View.VISIBLE
            }else{
                if(item.block == true) {
                    mask.visibility = View.VISIBLE
                    name.setBackgroundResource(R.color.transparent)
                    blockMask.visibility = View.VISIBLE
                }else{
                    mask.visibility = View.GONE
                    name.setBackgroundResource(R.drawable.bg_black_half_p90_10)
                    blockMask.visibility = View.GONE
                }
                playingMask.visibility = View.GONE
                chooseMask.visibility = View.GONE
            }
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(index: Int, playet: Playlet) =
            PlayletEpisodeFragment().apply {
                arguments = Bundle().apply {
                    putInt("Index", index)
                    putParcelable("Playlet", playet)
                }
            }
    }

    private var mIndex: Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_playlet_episode

    private var playlet : Playlet? = null
    private var unlockEpisode = 0

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Missing arguments fall back to page 0 and a null playlet.
        mIndex = arguments?.getInt("Index") ?: 0
        playlet = arguments?.getParcelable("Playlet")
        unlockEpisode = playlet?.unlockEpisode?:0
        initViewModel()
        initRecyclerView()
    }


    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // getItemOrNull skips clicks whose position lies outside the current list.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItemOrNull(position)?.let {
                viewModel.chooseDrama(it)
            }
        }
        (playletPlayViewModel.episodeMapData.value)?.let {
            // The map is keyed by page index, and a missing page leaves the grid empty. Since
            // episode numbers start at 1, with 30 per page and current = 35, page 1 scrolls to 35
            // - 30 - 1 = 4, the fifth cell.
            it.get(mIndex)?.let {
                mAdapter.setNewInstance(it as MutableList<PlayletEpispdeBean>)
                // position of the current episode within this page of 30
                val position = playletPlayViewModel.current - mIndex * EPISODE_PAGE - 1
                (requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager as GridLayoutManager).scrollToPositionWithOffset(
                    position,
                    0
                )
            }
        }

    }



    private fun initViewModel() {
    }

}
