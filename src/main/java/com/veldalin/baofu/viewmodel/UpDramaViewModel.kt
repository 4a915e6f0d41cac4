/*
 * Periodically collects every short drama from the DPSdk drama list and uploads it to the server.
 * A ten-minute outer timer resets the page counter and the accumulating array, then starts a
 * three-second inner poll. Each tick of that poll requests one page of up to five dramas and
 * appends each one to the array as a JSON object. When a page comes back empty, the poll stops and
 * the array is sent through videoService.syncSdkList. Both timers are disposed in onCleared.
 */
package com.veldalin.baofu.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.bean.UpCSJForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.VideoService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.request
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class UpDramaViewModel: BaseViewModel(){
    private var disposable: Disposable? = null
    private var taskDisposable: Disposable? = null
    /**
     * Page size passed to requestAllDrama.
     */
    private var            count:Int = 5
    private val DURATION: Long  = 3 //时间间隔--秒
    /**
     * Pre-incremented before each request, so every cycle asks for pages 1, 2, 3 and so on.
     */
    private var            page:Int = 0
    val TAG = "UpDramaViewModel";
    private var taskDuration:Long  = 600 //10分钟执行一次
    /**
     * Accumulator, set to null after upload; appends made while it is null are dropped until the
     * next outer tick recreates it.
     */
    var jsonArray:JsonArray? = null
    internal val videoService by lazy {
        Requests.create(VideoService::class.java)
    }

    fun startCSJAllDramaTask(){
        viewModelScope.launch {
            // Disposing first prevents two outer timers from running together.
            taskDisposable?.dispose()
            // Initial delay 0 runs the first cycle at once, then every 600 seconds.
            taskDisposable = Observable.interval(0,taskDuration,TimeUnit.SECONDS).subscribe {
                Log.d(TAG,"定时器开启了")
                page = 0
                jsonArray =  JsonArray()
                startGetCSJAllDrama()
            }
        }
    }

    internal fun startGetCSJAllDrama() {
        // Disposing stops an old poll from still incrementing page after a restart.
        disposable?.dispose()
        disposable = Observable.interval(DURATION, DURATION, TimeUnit.SECONDS).subscribe {
            Log.d(TAG,"开始获取数据")
            getCSJAllDrama()
        }
    }
    /**
     * 获取短剧列表
     */
    private fun      getCSJAllDrama() {
        if (DPSdk.isInitSuccess()){
            DPSdk.factory().requestAllDrama( ++page, count,
                object : IDPWidgetFactory.DramaCallback {
                    override fun onSuccess(p0: List<DPDrama>?, p1: Map<String, Any>?) {
                        // An empty or null page ends the cycle; the later dPDramaToJson call then
                        // adds nothing.
                        if ((p0?.size ?: 0) <=0){//已经获取完毕，停止加载
                            disposable?.dispose();
                            upCSJData();
                        }
                        dPDramaToJson(p0)
                        Log.d(TAG,"onSuccess:p0 = "+p0)
                        Log.d(TAG,"onSuccess:p1 = "+p1)
                    }

                    override fun onError(p0: Int, p1: String?) {
                    }
                })

        }else{
            // Without SDK init the poll stops with no upload; the next outer tick retries.
            disposable?.dispose();
        }
    }
    private fun upCSJData(videoPlatform:String = "CSJ"){
        viewModelScope.launch {
            request({
                var  csjForm = UpCSJForm(videoPlatform,jsonArray.toString())
                val root = videoService.syncSdkList(csjForm)
              root.dataConvert()
              // Cleared only after syncSdkList and dataConvert return.
              jsonArray = null;
            }, {

            })
        }

    }

    override fun onCleared() {
        super.onCleared()
        taskDisposable?.dispose()
        disposable?.dispose()
    }

    /**
     * drama对象转json格式
     */
    private fun  dPDramaToJson(result:        List<DPDrama>?) {
        result?.forEach {
            val obj = JsonObject()
            obj.addProperty("id",it.id)
            obj.addProperty("title",it.title)
            obj.addProperty("coverImage",it.coverImage)
            obj.addProperty("status",it.status)
            obj.addProperty("total",it.total)
            obj.addProperty("current",it.current)
            obj.addProperty("type",it.type)
            obj.addProperty("desc",it.desc)
            obj.addProperty("scriptName",it.scriptName)
            obj.addProperty("scriptAuthor",it.scriptAuthor)
            jsonArray?.add(obj)
        }
    }

}
