/*
 * Runs app startup: when smCreated, oaidCreated or timeOut is assigned, it resolves a UUID on an
 * IO thread, stores it, and then calls the start endpoint, retrying on failure. The appStart flag
 * is shared by initUUID and appStart so that the UUID flow runs only once. The timer from
 * startTimer is disposed when appStart runs or the ViewModel is cleared. oaid and shumeiId feed
 * the UUID only if they are set before the setter that triggers the flow.
 */
package com.veldalin.baofu.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.veldalin.baofu.base.viewModel.BaseApplicationViewModel
import com.veldalin.baofu.helper.StringHelper
import com.veldalin.baofu.helper.UUidHelper
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.suger.request
import com.veldalin.baofu.utils.MD5Util
import com.veldalin.baofu.utils.SharedPreferencesUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Random
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppStartViewModel(application: Application): BaseApplicationViewModel(application) {

    private var mDisposable:Disposable? =null

    /**
     * Each of these three setters calls initUUID on every assignment, even when the value does not
     * change; only the first call runs the UUID flow (appStart marks it begun), which ends in
     * appStart().
     */
    var smCreated = false
        set(value) {
            field = value
            initUUID()
        }
    var oaidCreated = false
        set(value) {
            field = value
            initUUID()
        }

    var appStart = false

    var timeOut =false
        set(value) {
            field = value
            initUUID()
        }


    var oaid =""

    var shumeiId = ""

    var UUID =""


    private var retryCount = 0

    /**
     * 获取UUid---应用启动时使用
     */
    @Synchronized
    fun initUUID(){
        // The check and the set happen under @Synchronized, so setter calls racing on different
        // threads start at most one UUID flow.
        if (appStart) return
        appStart = true
        logger("DXC login 2 initUUID time = ${System.currentTimeMillis()}")
        Observable.create<String> {
            var uuid=""
            try {
                uuid= UUidHelper.getUUID()
            }catch (e:Exception){
                e.printStackTrace()
            }
            // A stored UUID is reused. Otherwise the choice is the MD5 of oaid, then the MD5 of
            // shumeiId, then a generated value.
            if(uuid.isNotEmpty()){
                //uuid已经创建---无需重新更新
                it.onNext(uuid)
            }else{
                if(oaid.isNotEmpty()){
                    uuid = MD5Util.encodePassword(oaid)
                }else if (shumeiId.isNotEmpty()){
                    uuid = MD5Util.encodePassword(shumeiId)
                }else{
                    val  buffer = StringBuilder()
                    try {
                        buffer.append(StringHelper.uuid() + "-")
                        val rand = Random()
                        //追加一位随机数字
                        buffer.append(rand.nextInt(10).toString())
                        //再追加一个7位随机数
                        val temp = 1000000 + rand.nextInt(8999999)
                        buffer.append(temp.toString())
                        uuid = buffer.toString()
                    }catch (e:Exception){
                        // If building fails partway, whatever the buffer already holds becomes the
                        // UUID.
                        if (uuid.isEmpty()){
                            uuid =  if(buffer.isEmpty())"i am error" else buffer.toString()
                        }
                        e.printStackTrace()
                    }
                }
                //保存uuid
                UUidHelper.saveGlobalUUID(uuid)
                it.onNext(uuid)
            }
        }.subscribeOn(Schedulers.io()).subscribe({
            // There is no observeOn, so this runs on the IO thread, and appStart() is called from
            // there.
            logger("DXC login 4 设置UUID time = ${System.currentTimeMillis()}")
            UUID = it
            SharedPreferencesUtils.commitString("UUID",it)
            appStart()
        },{
            it.printStackTrace()
        },{

        })

    }



    fun appStart(){
        // Stops a pending timeout. Setting appStart also makes later setter calls return early.
        mDisposable?.dispose()
        appStart = true
        viewModelScope.launch {
            request({
                logger("api/user/app/start  调用接口")
                userService.appStart().dataConvert()
            },{
                //失败后最多重试6次，每次延迟5秒后重新发起请求
                retryCount++
                if (retryCount <= 6) {
                    withContext(Dispatchers.IO) {
                        delay(5000)
                        appStart()
                    }
                }
            })
        }
    }

    override fun onCleared() {
        super.onCleared()
        mDisposable?.dispose()
    }

    fun startTimer(){
        mDisposable?.dispose()
        // After 3 seconds the timeOut setter starts the UUID flow even if neither ID source has
        // reported. Errors are ignored.
        mDisposable = Observable.timer(3, TimeUnit.SECONDS).subscribe({
            timeOut=true
        },{

        })
    }

    /**
     * Created on first use, that is, on the first appStart() request.
     */
    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

}
