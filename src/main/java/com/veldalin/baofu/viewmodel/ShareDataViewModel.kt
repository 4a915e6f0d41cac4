/*
 * Shared application-scope ViewModel that holds LiveData for coins, review mode, app config,
 * real-name auth and the double-coin reward. It also keeps the play history as a map trimmed to
 * the two newest entries, stored both in memory and as JSON in SharedPreferences. Stored entries
 * with platform "CSJ" feed an id list that getCSJDrama resolves through DPSdk into a drama cache,
 * waiting for SDK init when it is not ready. The init block restores the history, which also
 * starts the drama lookup, and reads whether today's home dialog was already shown.
 */
package com.veldalin.baofu.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.veldalin.baofu.base.viewModel.BaseApplicationViewModel
import com.veldalin.baofu.basic.VoidResult
import com.veldalin.baofu.bean.AdAward
import com.veldalin.baofu.bean.AppConfigBean
import com.veldalin.baofu.bean.DoubleUserCoin
import com.veldalin.baofu.bean.PlayletHistoryBean
import com.veldalin.baofu.bean.RealNameAuth
import com.veldalin.baofu.bean.ReviewModeBean
import com.veldalin.baofu.bean.UserCoin
import com.veldalin.baofu.listener.DpInitListener
import com.veldalin.baofu.manager.MediaInitHelper
import com.veldalin.baofu.manager.UserHeartManager
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.suger.request
import com.veldalin.baofu.utils.JsonUtil
import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.utils.TimeUtils
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ShareDataViewModel(application: Application) : BaseApplicationViewModel(application) {

    private val userService by lazy { Requests.create(UserService::class.java) }
    val indexData by lazy { MutableLiveData<Int>() }
    val shareCall by lazy { MutableLiveData<Boolean>() }
    val dpInitFlag by lazy { MutableLiveData<Boolean>() }
    val count by lazy { MutableLiveData<Int>() }
    var agreePerson = true

    val coinData by lazy { MutableLiveData<UserCoin>() }
    val recordData: MutableLiveData<List<PlayletHistoryBean>> by lazy { MutableLiveData() }
    /**
     * Keyed by "platform-videoId", so saving the same video again replaces its entry instead of
     * adding a second one.
     */
    private val recordMap = HashMap<String, PlayletHistoryBean>()

    val doubleCoinData by lazy { MutableLiveData<DoubleUserCoin>() }
    val reviewModeData by lazy { MutableLiveData<Boolean>() }
    val authRealName by lazy { MutableLiveData<Boolean>() }
    var checkChannelData = ReviewModeBean()
    var appConfigBean = AppConfigBean()
    val appConfigBeanGet by lazy { MutableLiveData<Boolean>() }
    var youngState = false
    val youngFlag by lazy { MutableLiveData<Boolean>(false) }
    var showContinueVideo = false
    var enterMoneyPage = false

    /**
     * Ids still waiting for a drama lookup; entries leave the list only when DPSdk returns their
     * drama, and add does not check for duplicates.
     */
    private val csjIdList: MutableList<Long> = mutableListOf()
    private val dramaMap = HashMap<Long, DPDrama>()

    var showedHomeDialog = false

    /**
     * getRecordList only launches a coroutine here, so the history is restored after construction
     * returns.
     */
    init {
        getRecordList()
        initHomeDialogShow()
    }

    fun refreshCoin() {
        // The coin fetch is skipped while the review-mode flag held by
        // ZhuanYuViewModelManager.shareDataViewModel is true.
        if (ZhuanYuViewModelManager.shareDataViewModel.reviewModeData.value == true) return  //审核模式
        viewModelScope.launch {
            request({
                coinData.value = userService.bean().dataConvert()
            }, {})
        }
    }

    fun checkChannel() {
        viewModelScope.launch {
            request({
                val reviewModeBean = userService.checkChannel().dataConvert()
                println("DXC checkChannel 审核模式 ${reviewModeBean.reviewMode == "True"} ")
                // Either field must equal the exact, case-sensitive string "True"; for example,
                // reviewMode "true" with ttMode "False" gives false.
                reviewModeData.value = (reviewModeBean.reviewMode == "True" || reviewModeBean.ttMode == "True")
                checkChannelData = reviewModeBean
            }, {
                println("DXC checkChannel 审核模式错误")
                // The second block still emits false, so observers of reviewModeData get a value
                // when the request fails.
                reviewModeData.value = false
            }, {
                UserHeartManager.startCheckOnline(true)
            })
        }
    }

    fun appConfig() {
        viewModelScope.launch {
            request({
                val result = userService.appConfig().dataConvert()
                appConfigBean = result
                // The flag is set after appConfigBean is assigned, so an observer reading
                // appConfigBean on this signal sees the new config.
                appConfigBeanGet.value = true
            })
        }
    }

    fun addCsjId(id: Long) {
        // Zero is dropped; getRecordList maps non-numeric ids to 0, so those never reach
        // requestDrama.
        if (id == 0L) return
        csjIdList.add(id)
    }

    /* 保存单条小剧记录 */
    fun saveSingleRecord(playlet: PlayletHistoryBean) {
        // The fresh timestamp sorts this record first in refreshRecordList, so it always survives
        // the trim to two.
        playlet.recordTime = System.currentTimeMillis()
        val key = "${playlet.videoPlatform}-${playlet.videoId}"
        recordMap[key] = playlet
        refreshRecordList()
    }

    /* 刷新保存的小剧列表 */
    private fun refreshRecordList() {
        val favorites = mutableListOf<PlayletHistoryBean>()
        val recordList = mutableListOf<PlayletHistoryBean>()
        recordMap.forEach { recordList.add(it.value) }
        // Sorts by recordTime, newest first, with null items counted as 0; for example, times 300,
        // 100 and 200 become 300, 200, 100.
        Collections.sort(recordList) { o1, o2 ->
            val f1 = o1?.recordTime ?: 0L
            val f2 = o2?.recordTime ?: 0L
            when {
                f1 < f2 -> 1
                f1 == f2 -> 0
                else -> -1
            }
        }
        // Only the two newest are kept; in the example, 300 and 200 stay and 100 is dropped from
        // the map by refreshRecordMap.
        if (recordList.size > 2) {
            recordList.asSequence().take(2).forEach { bean ->
                favorites.add(bean)
            }
        } else {
            favorites.addAll(recordList)
        }
        refreshRecordMap(favorites)
        saveRecordList(favorites)

    }

    /* 保存最新的历史记录 内存 */
    private fun refreshRecordMap(record: List<PlayletHistoryBean>) {
        // postValue allows calls from any thread, but observers get the list later; the map is
        // rebuilt from the same trimmed list.
        recordData.postValue(record)
        recordMap.clear()
        record.forEach {
            val key = "${it.videoPlatform}-${it.videoId}"
            recordMap[key] = it
        }
    }

    /* 保存最新的历史记录 本地文件*/
    private fun saveRecordList(record: List<PlayletHistoryBean>) {
        try {
            // If serialization or the commit throws, the error is only printed and the in-memory
            // history stays as it is.
            val string = JsonUtil.serializeAsString(record)
            SPUtils.commitString("RECORD_PLAY", string)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* 重文件中获取播放记录 */
    private fun getRecordList() {
        try {
            MainScope().launch {
                // With an empty default the parse result may be null, which the ?. call below
                // turns into an empty history.
                val string = SPUtils.getString("RECORD_PLAY", "")
                val myList =
                    JsonUtil.deserializeAsObjectList<PlayletHistoryBean>(string, PlayletHistoryBean::class.java)
                val demo = mutableListOf<PlayletHistoryBean>()
                myList?.forEach {
                    demo.add(it)
                    if (it.videoPlatform == "CSJ") {
                        // Non-numeric ids become 0 and are ignored by addCsjId.
                        addCsjId(it.videoId.toLongOrNull() ?: 0)
                    }
                }
                // Restored records are published as stored, without the two-entry trim, which only
                // runs on the next save.
                getCSJDrama()
                refreshRecordMap(demo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns null until a getCSJDrama success callback has cached the drama for this id.
     */
    fun getSingleDrama(videoId: Long): DPDrama? {
        return dramaMap[videoId]
    }

    private fun initHomeDialogShow() {
        val date = SPUtils.getString("HOME_DIALOG_DATE", "")
        val todayDate = TimeUtils.formatTime(System.currentTimeMillis(), TimeUtils.TIME_FORMAT_YEAR_2)
        // The dialog counts as shown only if the stored date string equals today's string in the
        // same format, so the flag resets on a new day.
        showedHomeDialog = date == todayDate
    }

    /* 记录当日首次弹窗登陆 */
    fun showHomeDialog() {
        showedHomeDialog = true
        val date = TimeUtils.formatTime(System.currentTimeMillis(), TimeUtils.TIME_FORMAT_YEAR_2)
        // Persisting today's date makes initHomeDialogShow set showedHomeDialog to true on any
        // later start on the same day.
        SPUtils.commitString("HOME_DIALOG_DATE", date)
    }

    fun printDrama() {
        val buffer = StringBuffer()
        dramaMap.forEach { (id, dpDrama) ->
            buffer.append("ID:" + id + "  drama = " + dpDrama).append("\n")
        }
    }

    fun getCSJDrama() {
        logger("DXC 短剧1 csjIdList.size = ${csjIdList.size}，DPSdk.isInitSuccess() = ${DPSdk.isInitSuccess()}")
        // An empty list also ends the retry chain: once every id is resolved, later calls return
        // here.
        if (csjIdList.isEmpty()) return

        if (DPSdk.isInitSuccess()) {
            logger("DXC 短剧2 初始化成功 true")
            DPSdk.factory().requestDrama(csjIdList, object : IDPWidgetFactory.DramaCallback {
                override fun onError(p0: Int, p1: String?) {
                    logger("DXC 短剧4 获取失败 p0 = $p0,p1 = $p1")
                }

                override fun onSuccess(dramas: List<DPDrama>?, p1: MutableMap<String, Any>?) {
                    logger("DXC 短剧3 获取成功")
                    // Updates to the cache and the id list are posted to the main dispatcher.
                    MainScope().launch {
                        dramas?.forEach {
                            if (it != null) {
                                dramaMap[it.id] = it
                                // Removing resolved ids means a later call asks DPSdk only for the
                                // ids still missing.
                                csjIdList.remove(it.id)
                            }
                        }
                    }
                }
            })
        } else {
            logger("DXC 短剧5 未初始化成功 false")
            // Only one listener is held here: it hands the success on to the listener it replaces,
            // and onCleared clears it, so a retry never outlives this ViewModel.
            val previous = MediaInitHelper.mDpInitListener
            MediaInitHelper.mDpInitListener = object : DpInitListener {
                override fun initSuccess() {
                    previous?.initSuccess()
                    viewModelScope.launch(Dispatchers.Main) {
                        Log.e("MediaInitHelper", "DXC init 短视频 3")
                        // Re-entering getCSJDrama after init runs the request branch, since DPSdk
                        // now reports success.
                        getCSJDrama()
                    }
                }
            }
        }
    }

    /**
     * Does nothing until coinData has a value, then installs the inactive marker doubleCount = -1
     * if there is no value yet or the marker is already set.
     */
    fun initDoubleCoin() {
        if (ZhuanYuViewModelManager.shareDataViewModel.coinData.value == null) return
        var needInit = false
        if (doubleCoinData.value == null) {
            needInit = true
        } else {
            if (doubleCoinData.value?.doubleCount == -1) {
                needInit = true
            }
        }
        if (needInit) {
            doubleCoinData.value =
                DoubleUserCoin(doubleCount = -1, showCoin = 0, times = 0, doubleType = "", awardPic = "")
        }
    }

    fun setDoubleCoin(adAward: AdAward) {
        // Awards are added only while doubleCount is 0 or more; -1 marks the inactive state.
        val doubleCoin = doubleCoinData.value ?: return
        val cur = doubleCoin.doubleCount
        if (cur >= 0) {
            android.util.Log.d("doubleCounts", "这次金额:" + adAward.beanNum + "--次数" + cur)
            // A missing detail adds 0; for example, showCoin 100 with awardBeans 30 emits a new
            // value with showCoin 130.
            val additionBeans = adAward.detail?.awardBeans?.toLong() ?: 0L
            doubleCoinData.value = DoubleUserCoin(
                doubleCount = cur,
                doubleType = doubleCoin.doubleType,
                showCoin = doubleCoin.showCoin + additionBeans
            ).also {
                android.util.Log.d(
                    "doubleCounts",
                    "显示的金币:" + it.showCoin + "--次数" + cur
                )
            }
        }
    }

    fun clearDoubleCoin() {
        // Fields are reset in place without assigning the LiveData, so observers see the change
        // only on a later emission; doubleCount -1 makes setDoubleCoin ignore awards.
        doubleCoinData.value?.run {
            doubleType = ""
            doubleCount = -1
            awardPic = ""
            showCoin = 0
            times = 0
        }
    }

    fun authRealName(name: String, cardId: String) {
        viewModelScope.launch {
            request({
                val authRealName = RealNameAuth(name, cardId)
                // The converted result is discarded, and true is set only after this call returns.
                userService.authRealName(authRealName).dataConvert<VoidResult>()
                // The this@ qualifier is required because the local authRealName above shadows the
                // LiveData property.
                this@ShareDataViewModel.authRealName.value = true
            }, {
                this@ShareDataViewModel.authRealName.value = false
            })
        }
    }

    override fun onCleared() {
        super.onCleared()
        MediaInitHelper.mDpInitListener = null
    }

}
