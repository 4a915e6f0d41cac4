/*
 * Shows a paged three-column list of short dramas under a header with recent viewing records, plus
 * a coin balance and a withdraw entry, and opens the matching player when an item is tapped. Pages
 * come from PlayletViewModel through playletData and loadState. Coins, records, the init flag and
 * app config come from the shared data view model in ZhuanYuViewModelManager. Refresh, error retry
 * and load more all call viewModel.getPlaylet: true starts over, and false fetches the next page.
 * Ads from the app config become Playlet items with ad set and are put at the front of the list
 * after a pull and once the config arrives.
 */
package com.veldalin.baofu.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.veldalin.baofu.R
import com.veldalin.baofu.aliyunlistplayer.AliyunListPlayerActivity
import com.veldalin.baofu.base.BaseFragment
import com.veldalin.baofu.basic.NetStateType
import com.veldalin.baofu.bean.ADInfo
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.setBoldPercent
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.ui.main.activity.WithDrawActivity
import com.veldalin.baofu.ui.main.adapter.PlayletHomeHistoryAdapter
import com.veldalin.baofu.ui.main.adapter.PlayletListAdapter
import com.veldalin.baofu.ui.main.playlet.PlayletCSJActivity
import com.veldalin.baofu.ui.main.playlet.PlayletHistoryActivity
import com.veldalin.baofu.ui.web.WebActivity
import com.veldalin.baofu.utils.ForceUtils
import com.veldalin.baofu.viewmodel.PlayletViewModel
import com.veldalin.baofu.widgets.statepage.StatePageView

//短剧tab
class PlayletFragment : BaseFragment() {


    /**
     * Inflated only on first use. initRecyclerView adds it to mAdapter as the header, and the
     * recordData observer toggles its top group and fills its history list.
     */
    private val headerView: View by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.header_playet, null)
    }

    private val viewModel: PlayletViewModel by viewModels()

    private val mAdapter = PlayletListAdapter()
    private val mHistoryAdapter = PlayletHomeHistoryAdapter()

    /**
     * The adapter and header are bound before the observers are registered, so any data they
     * receive lands in a list that is already attached.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initBold()
        initRecyclerView()
        initViewModel()
        // The loading page stays up until playletData delivers items or loadState reports an
        // error.
        requireView().findViewById<StatePageView>(R.id.stagePage).showLoading()
        viewModel.getPlaylet(true)

        reportQuick("PlayLetPageExposure")
    }

    private fun initBold() {
        requireView().findViewById<TextView>(R.id.tv_coin_title).setBoldPercent()
        requireView().findViewById<TextView>(R.id.tv_money).setBoldPercent()
        requireView().findViewById<TextView>(R.id.tv_coin).setTFDinAltB()
        requireView().findViewById<TextView>(R.id.tv_go_tx).setTFDinAltB()
    }

    private fun initViewModel() {
        viewModel.playletData.observe(this) {
            // An empty result only counts as a failure when nothing is shown yet. An empty later
            // page with items already listed takes the else branch and keeps the list.
            if (it.list.isEmpty() && mAdapter.data.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).hide()

                requireView().findViewById<StatePageView>(R.id.stagePage).showError(clickListener = View.OnClickListener {
                    requireView().findViewById<StatePageView>(R.id.stagePage).showLoading()
                    viewModel.getPlaylet(true)
                    ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
                }, showBtn = true)
            } else {
                requireView().findViewById<StatePageView>(R.id.stagePage).showSuccess()
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                    // A pull replaces all items, which also drops the ads, so addAds puts them
                    // back on top. For example, a first page of 12 plus 2 ads gives 14 items, and
                    // a following page of 12 is appended to give 26.
                    if (it.isPull) {
                        mAdapter.setNewInstance(it.list.toMutableList())
                        addAds()
                    } else {
                        mAdapter.addData(it.list)
                    }
                    // When the page reports no more data, paging ends, so the load-more listener
                    // asks for no further pages.
                    if (it.hasMore) {
                        mAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        mAdapter.loadMoreModule.loadMoreEnd(false)
                    }
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).show()
            }

        }
        // Every state stops the refresh spinner. The error page appears only when the adapter is
        // empty, so a failed later page leaves the loaded items visible.
        viewModel.loadState.observe(this) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            if (it.state == NetStateType.ERROR && mAdapter.data.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).hide()

                requireView().findViewById<StatePageView>(R.id.stagePage).showError(clickListener = View.OnClickListener {
                    requireView().findViewById<StatePageView>(R.id.stagePage).showLoading()
                    viewModel.getPlaylet(true)
                    ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
                }, showBtn = true)
            }
        }

        ZhuanYuViewModelManager.shareDataViewModel.coinData.observe(this) {
            // Null coin data resets both labels to zero. The withdraw guide is checked again on
            // every non-null emission.
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_coin).text = "${it.beanNum}"
                requireView().findViewById<TextView>(R.id.tv_money).text = "≈${it.money}元"
                showGuide(it.showWithdrawGuide)
            } else {
                requireView().findViewById<TextView>(R.id.tv_coin).text = "0"
                requireView().findViewById<TextView>(R.id.tv_money).text = "≈0元"
            }
        }
        ZhuanYuViewModelManager.shareDataViewModel.recordData.observe(this) {
            // The header's top group is shown only when there is at least one record. Those
            // records replace the history list's contents.
            if (!it.isNullOrEmpty()) {
                headerView.findViewById<Group>(R.id.group_top).show()
                mHistoryAdapter.setNewInstance(it.toMutableList())
            } else {
                headerView.findViewById<Group>(R.id.group_top).hide()
            }
        }

        ZhuanYuViewModelManager.shareDataViewModel.dpInitFlag.observe(this) {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_init).text = "$it"
            }
        }

        // A true value means appConfigBean is ready, which both judge and addAds read. The
        // observers are removed after the first true, so this branch runs once for this fragment.
        ZhuanYuViewModelManager.shareDataViewModel.appConfigBeanGet.observe(this) {
            if (it == true) {
                judge()
                addAds()
                ZhuanYuViewModelManager.shareDataViewModel.appConfigBeanGet.removeObservers(this)
            }
        }


    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        // Load more is turned back on before the first page is requested again, so paging can
        // resume after an earlier loadMoreEnd.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mAdapter.loadMoreModule.isEnableLoadMore = true
            viewModel.getPlaylet(refresh = true)
        }
        // The withdraw screen opens only when ForceUtils.activityMatch accepts the intent. The
        // click is reported either way.
        requireView().findViewById<TextView>(R.id.tv_go_tx).onClickNew {
            val intent = Intent(requireActivity(), WithDrawActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }

            reportQuick("PlayLetPageWithDrawClick")
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_debug).onClickNew {
            ZhuanYuViewModelManager.shareDataViewModel.printDrama()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_playlet
    }

    private fun initRecyclerView() {
        // Adapter positions count the header, so headerLayoutCount is subtracted to get the data
        // index. With one header, position 4 reads item 3, and position 0 maps to -1, which yields
        // null and one cell. Only ADInfo items span all three columns.
        val manager = GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val item = mAdapter.getItemOrNull(position - mAdapter.headerLayoutCount)
                    return if (item is ADInfo) 3 else 1
                }

            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter.onAttachedToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_view))
        mAdapter.setHeaderView(headerView)
        // Keeps the header showing even when the adapter falls back to its empty view.
        mAdapter.headerWithEmptyEnable = true

        headerView.findViewById<RecyclerView>(R.id.recycler_view_current).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = mHistoryAdapter
        }
        // CSJ records need a numeric videoId to look up the drama through getSingleDrama. A
        // non-numeric id or a null drama opens nothing.
        mHistoryAdapter.setOnItemClickListener { _, _, position ->
            mHistoryAdapter.getItemOrNull(position)?.run {
                if (videoPlatform == "CSJ") {
                    ZhuanYuViewModelManager.shareDataViewModel.getSingleDrama(videoId.toLongOrNull()
                        ?: return@setOnItemClickListener)
                        ?.let { drama ->
                            PlayletCSJActivity.newInstance(requireActivity(), drama)
                        }
                } else {
                    // Other platforms are rebuilt into a Playlet for the Aliyun player. The first
                    // field is left empty and totalEpisode is converted to Int.
                    val playlet = Playlet(
                        "",
                        cover,
                        totalEpisode.toInt(),
                        videoId,
                        videoName,
                        videoPlatform,
                        finishStatus
                    )
                    AliyunListPlayerActivity.newInstance(requireActivity(), playlet)
                }

            }
        }
        headerView.findViewById<TextView>(R.id.tv_more).onClickNew {
            startActivity(Intent(requireActivity(), PlayletHistoryActivity::class.java))
        }
        // Only Playlet items respond to taps. Ads open their urlLink in WebActivity and are
        // ignored when the link is empty. Dramas follow the same CSJ or Aliyun split as the
        // history list.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            if(item is Playlet){
                if (item.ad) {
                    val url = item.urlLink
                    if(url.isEmpty()){
                        return@setOnItemClickListener
                    }
                    WebActivity.startWeb(
                            requireActivity(),
                            url
                    )
                } else {
                    if (item.videoPlatform == "CSJ") {
                        ZhuanYuViewModelManager.shareDataViewModel.getSingleDrama(item.videoId.toLongOrNull()
                                ?: return@setOnItemClickListener)
                                ?.let {
                                    PlayletCSJActivity.newInstance(requireActivity(), it)
                                }


                    } else {
                        AliyunListPlayerActivity.newInstance(requireActivity(), item)
                    }
                }
            }


        }

        // Requests the next page. Its result arrives with isPull false and is appended.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.getPlaylet(false)
        }
    }

    /**
     * Each VideoTableAds entry becomes a Playlet with ad set, carrying its title, link, picture,
     * description and corner. Both branches place the ads at the start. With 2 ads and 12 dramas,
     * the ads sit at 0–1 and the dramas at 2–13.
     */
    private fun addAds() {
        val videoTableAds =
                ZhuanYuViewModelManager.shareDataViewModel.appConfigBean.programAD.VideoTableAds
        if (videoTableAds.isNotEmpty()) {
            val list = videoTableAds.map {

                Playlet(
                        videoName = it.title,
                        ad = true,
                        urlLink = it.urlLink,
                        cover = it.pic,
                        desc = it.desc,
                        corner = it.corner
                )
            }
            if (mAdapter.itemCount > 0) {
                mAdapter.addData(0, list)
            } else {
                mAdapter.addData(list)
            }
        }
    }

    /**
     * The guide hand appears only when the flag equals "True" exactly. It is hidden 5000 ms later
     * through view?, so the hide is skipped if the fragment's view no longer exists. Each call
     * schedules its own hide.
     */
    fun showGuide(showWithdrawGuide: String) {
        if (showWithdrawGuide == "True") {
            requireView().findViewById<LottieAnimationView>(R.id.lav_guide_hand)?.show()
            Handler(requireActivity().mainLooper).postDelayed({

                view?.findViewById<LottieAnimationView>(R.id.lav_guide_hand)?.hide()

            }, 5000)


        }

    }

    /**
     * The home dialog opens at most once per shared flag. It needs showedHomeDialog to be false
     * and a non-empty HomePop picture, and showHomeDialog then marks it as shown.
     */
    private fun judge() {
        val showedHome = ZhuanYuViewModelManager.shareDataViewModel.showedHomeDialog
        val appConfigBean =
                ZhuanYuViewModelManager.shareDataViewModel.appConfigBean.programAD.HomePop.pic

        if (!showedHome && appConfigBean.length > 0) {
            val fragment = HomeDialogFragment()
            fragment.show(childFragmentManager, HomeDialogFragment::class.java.simpleName)
            ZhuanYuViewModelManager.shareDataViewModel.showHomeDialog()
        }
    }
}
