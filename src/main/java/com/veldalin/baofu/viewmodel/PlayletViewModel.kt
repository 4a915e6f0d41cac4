/*
 * Loads two paged lists, the playlet feed and the watch history, from VideoService and publishes
 * each page through its own LiveData, while chooseDrama passes a picked episode through a
 * single-shot event. Each load resets its own offset on refresh, asks for count items from that
 * offset, advances the offset by the number of items returned, and sets hasMore only when a full
 * page came back. Both loads hand CSJ-platform ids with no cached drama to the shared data view
 * model, then call its getCSJDrama after the page is published.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.basic.RootListData
import com.veldalin.baofu.bean.OffsetForm
import com.veldalin.baofu.bean.PlayletHistoryBean
import com.veldalin.baofu.bean.beans.PlayletEpispdeBean
import com.veldalin.baofu.livedata.SingleLiveEvent
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.VideoService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import kotlinx.coroutines.launch

class PlayletViewModel : BaseViewModel() {

    /**
     * Paging offsets of getPlaylet and getPlayletHistory, each list paging on its own.
     */
    private var offset=0
    private var historyOffset=0
    private val videoService: VideoService by lazy {
        Requests.create(VideoService::class.java)
    }
    /**
     * Page size for both lists; for example, asking for 12 and getting 7 back sets hasMore to
     * false.
     */
    private var count=12

    val playletData : MutableLiveData<RootListData<Any>> by lazy { MutableLiveData() }

    var cDrama= SingleLiveEvent<PlayletEpispdeBean>()

    val historyData:MutableLiveData<RootListData<PlayletHistoryBean>> by lazy {  MutableLiveData()  }

    /**
     * With refresh set to true, loading restarts at offset 0 and the posted page carries isPull
     * true.
     */
    fun getPlaylet(refresh: Boolean = false) {
        if (refresh) {
            offset=0
        }
        viewModelScope.launch {
            request({
                val listData = videoService.videoList(OffsetForm(offset, count)).dataConvert()
                val newArray= RootListData<Any>()
                val adList= mutableListOf<Any>()
                if(listData.list.isNotEmpty()){
                    listData.list.forEach {playlet ->
                        if(playlet.videoPlatform=="CSJ"){
                            // Ids that do not parse as Long are skipped, and only ids with no
                            // drama yet from getSingleDrama are added.
                            playlet.videoId.toLongOrNull()?.let {
                                if(ZhuanYuViewModelManager.shareDataViewModel.getSingleDrama(it)==null){
                                    ZhuanYuViewModelManager.shareDataViewModel.addCsjId(it)
                                }
                            }
                        }
                    }
                    // each playlet is followed by its ad entry when the ad has a prime rit
                    listData.list.forEach {
                        adList.add(it)
                        val ad= it.adInfo
                        if(ad?.primeRit!=null && ad.primeRit?.isNotEmpty()==true){
                            adList.add(ad)
                        }
                    }
                }
                // The offset grows by the playlet count, not by the adList size; for example, 12
                // playlets with 4 ad entries post 16 items but advance the offset by 12.
                offset+= listData.list.size
                newArray.isPull=refresh
                newArray.hasMore= listData.list.size>=count
                newArray.list=adList
                playletData.value=newArray
                ZhuanYuViewModelManager.shareDataViewModel.getCSJDrama()
            }, {
                // On failure an empty page is posted and the offset is left unchanged.
                playletData.value= RootListData()
            },isShowToast = true)
        }
    }

    fun getPlayletHistory(refresh: Boolean = false){
        if (refresh) {
            historyOffset=0
        }
        viewModelScope.launch {
            request({
                val listData = videoService.getLookHisList(OffsetForm(historyOffset, count)).dataConvert()
                historyOffset+= listData.list.size
                // The history page is posted as returned, with no ad entries added.
                listData.isPull=refresh
                listData.hasMore=listData.list.size>=count
                historyData.value=listData
                listData.list.forEach {
                    if(it.videoPlatform=="CSJ"){
                        it.videoId.toLongOrNull()?.let {id->
                            if(ZhuanYuViewModelManager.shareDataViewModel.getSingleDrama(id)==null){
                                ZhuanYuViewModelManager.shareDataViewModel.addCsjId(id)
                            }
                        }
                    }
                }
                ZhuanYuViewModelManager.shareDataViewModel.getCSJDrama()
            },{

            })
        }
    }

    fun chooseDrama(dpDrama: PlayletEpispdeBean){
        cDrama.value=dpDrama
    }


}
