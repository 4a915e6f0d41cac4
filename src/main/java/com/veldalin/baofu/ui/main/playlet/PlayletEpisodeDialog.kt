/*
 * Shows a dialog for picking an episode of a playlet, with episodes grouped into tabbed pages.
 * initViews reads the Playlet from the arguments, fills the header and works out which page holds
 * the current episode. It then builds the tab strip and the pager. Both read their page count from
 * PlayletPlayViewModel.mTabTitlesData, so they agree on the number of pages. When
 * PlayletViewModel.cDrama holds a non-null value, that value is passed to mChooseListener and the
 * dialog dismisses itself.
 */
package com.veldalin.baofu.ui.main.playlet

import android.content.Context
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.constant.BusiConstant.EPISODE_PAGE
import com.veldalin.baofu.listener.ChoosePlayletListener
import com.veldalin.baofu.suger.dp2pxf
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.setBoldPercent
import com.veldalin.baofu.utils.ViewPager2Helper
import com.veldalin.baofu.viewmodel.PlayletPlayViewModel
import com.veldalin.baofu.viewmodel.PlayletViewModel
import com.veldalin.baofu.widgets.indicator.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class PlayletEpisodeDialog : BaseDialogFragment() {

    companion object {
        /**
         * Stores the playlet under the "Playlet" key, which initViews reads back. A dialog created
         * without this argument dismisses itself as soon as its views are set up.
         */
        fun newInstance(drama: Playlet): PlayletEpisodeDialog {
            val args = Bundle()
            args.putParcelable("Playlet", drama)
            val fragment = PlayletEpisodeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel: PlayletViewModel by activityViewModels()
    internal val playletPlayViewModel: PlayletPlayViewModel by activityViewModels()
    var mChooseListener: ChoosePlayletListener? = null
    lateinit var playlet: Playlet
    private lateinit var mCommonNavigator: CommonNavigator
    private var remainder: Int = 0
    private var all: Int = 0
    private var pageIndex: Int = 0
    private val fragmentList = ArrayList<() -> PlayletEpisodeFragment>()

    /**
     * Lazy, so the adapter is built on first use in initViewPager, after initViews has set
     * playlet. createFragment reads playlet, so it must be set by then.
     */
    private val mPagerAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = playletPlayViewModel.mTabTitlesData.value?.size ?: 0

            /**
             * Page ids come from the title's hashCode, and containsItem checks against the same
             * hash, so saved fragments are matched by title rather than by position. A position
             * with no title gets id 0.
             */
            override fun getItemId(position: Int): Long {
                return playletPlayViewModel.mTabTitlesData.value?.getOrNull(position)?.hashCode()?.toLong() ?: 0L
            }

            override fun containsItem(itemId: Long): Boolean {
                return playletPlayViewModel.mTabTitlesData.value?.any { it.hashCode().toLong() == itemId } ?: false
            }

            override fun createFragment(position: Int): PlayletEpisodeFragment {
                return PlayletEpisodeFragment.newInstance(position, playlet)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_playlet_episode

    override fun configDialog() {
        setDialogSize()
    }

    override fun initViews() {
        // With no Playlet in the arguments, the dialog dismisses and returns before anything reads
        // the lateinit field.
        playlet = arguments?.getParcelable("Playlet") ?: let {
            dismiss()
            return
        }
        arrayOf(requireView().findViewById<TextView>(R.id.tv_episode_name)).setBoldPerCent()

        // Only the exact value "Finish" selects the completed label; any other value, including
        // null, shows the unfinished label.
        if (playlet.finishStatus == "Finish") {
            requireView().findViewById<TextView>(R.id.tv_episode_name).text = "${playlet.videoName}·共${playlet.totalEpisode}集·已完结"
        } else {
            requireView().findViewById<TextView>(R.id.tv_episode_name).text = "${playlet.videoName}·共${playlet.totalEpisode}集·未完结"
        }
        // Integer division maps the 1-based episode number to a 0-based page. For example, if
        // EPISODE_PAGE were 30, episode 30 gives 29/30 = 0 and episode 31 gives 30/30 = 1.
        pageIndex = (playlet.current - 1) / EPISODE_PAGE
        // Adds one factory per tab title. Each factory builds a fragment for pageIndex, not for
        // its own position.
        playletPlayViewModel.mTabTitlesData.value?.forEach {
            fragmentList.add {
                PlayletEpisodeFragment.newInstance(pageIndex, playlet)
            }
        }
        // The observer is registered first, then the indicator is built and bound to the pager,
        // and only then is the pager given its adapter and starting page.
        initViewModel()
        initMagicIndicator()
        initViewPager()
        initListeners()
    }

    private fun initViewModel() {
        // The dialog is the lifecycle owner here. Because LiveData delivers its current value when
        // the observer becomes active, a non-null cDrama already held at that point also triggers
        // choose and dismiss.
        viewModel.cDrama.observe(this) {
            if (it != null) {
                mChooseListener?.choose(it)
                dismiss()
            }
        }
    }

    private fun initListeners() {
        requireView().findViewById<TextView>(R.id.tv_episode_name).onClickNew {
            dismiss()
        }
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(context).apply {
            scrollPivotX = 0.65F
        }
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = playletPlayViewModel.mTabTitlesData.value?.size ?: 0

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView：$index")
                return ScaleTransitionPagerTitleView(context).apply {
                    minScale = 1.0f
                    // If the title list is null, the title shows an empty string.
                    text = playletPlayViewModel.mTabTitlesData.value?.get(index) ?: ""
                    textSize = 18f
                    setBoldPercent()
                    normalColor = ContextCompat.getColor(context, R.color.black_333)
                    selectedColor = ContextCompat.getColor(context, R.color.primary_color)
                    // Tapping a title switches the pager to that page, using ViewPager2's default
                    // smooth scroll.
                    setOnClickListener {
                        requireView().findViewById<ViewPager2>(R.id.vp_episode).currentItem = index
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
                mode = LinePagerIndicator.MODE_EXACTLY
                lineHeight = dp2pxf(3)
                lineWidth = dp2pxf(26)
                roundRadius = dp2pxf(2)
                startInterpolator = AccelerateInterpolator()
                endInterpolator = DecelerateInterpolator(2f)
                yOffset = dp2pxf(0)
                setColors(context.resources.getColor(R.color.primary_color))
            }
        }

        requireView().findViewById<MagicIndicator>(R.id.mi_episode).apply {
            navigator = mCommonNavigator
        }.also {
            ViewPager2Helper.bind(it, requireView().findViewById<ViewPager2>(R.id.vp_episode))
        }
    }

    private fun initViewPager() {
        requireView().findViewById<ViewPager2>(R.id.vp_episode).apply {
            adapter = mPagerAdapter
            // Keeps one page on each side of the visible one built.
            offscreenPageLimit = 1
            // Passing false opens the current episode's page without a scroll animation. This
            // relies on the adapter having been set on the line above.
            setCurrentItem(pageIndex, false)
        }
    }
}
