/*
 * Starts third-party SDKs and records what they report in shared app state. initSDk runs crash
 * reporting, ads, anti-fraud, map privacy consent, a start timer and OAID setup in order inside
 * one try block, then logs how long this took. The anti-fraud and OAID callbacks write their
 * results to ZhuanYuViewModelManager.appStartViewModel, and set each value before its matching
 * done flag. initOpenInstall is a separate entry point: it sets up install attribution and, while
 * ChannelCodeHelper still asks for it, fetches the channel data once and saves it.
 */
package com.veldalin.baofu.app

import android.app.Application
import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.fm.openinstall.OpenInstall
import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.baofu.helper.ChannelCodeHelper
import com.veldalin.baofu.helper.reportCrash
import com.veldalin.baofu.manager.TTAdManagerHolder
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.support.LoginManager
import com.veldalin.baofu.utils.JsonUtil
import com.veldalin.baofu.utils.SMBoxHelper
import com.veldalin.baofu.utils.SPUtils
import com.veldalin.baofu.utils.SharedPreferencesUtils
import com.veldalin.baofu.utils.ULog
import com.veldalin.lingmeng.listener.OaidCreateListener
import com.veldalin.lingmeng.msaservice.MSAService
import com.tencent.bugly.crashreport.CrashReport

object LateInitSdkManager {
    fun initSDk(application: Application) {
        logger("InitSDK  第一次")
        val currentTimeMillis = System.currentTimeMillis()
        // Any exception stops every step after the one that threw; it is printed, and the elapsed
        // time is still logged.
        try {

            initBugly(application)
            TTAdManagerHolder.init(application)

            initShumei(application)
            val agreeAbout = true
            // Both privacy calls pass true, so the location SDK records its policy as shown and
            // accepted before a location client is created.
            AMapLocationClient.updatePrivacyShow(application, agreeAbout, true)
            AMapLocationClient.updatePrivacyAgree(application, agreeAbout)
            ZhuanYuViewModelManager.appStartViewModel.startTimer()
            // The OAID is stored before oaidCreated is set, so code that sees the flag true also
            // finds the value.
            MSAService.init(application, object : OaidCreateListener {
                override fun onCreated(oaid: String) {
                    ZhuanYuViewModelManager.appStartViewModel.oaid = oaid
                    ZhuanYuViewModelManager.appStartViewModel.oaidCreated = true
                }
            })
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        val l = System.currentTimeMillis() - currentTimeMillis
        logger("InitSDK  耗时=$l")
    }


    /**
     * Configures the anti-fraud SDK, then starts it. Its server device id callback updates the app
     * device id and the decoded id in appStartViewModel.
     */
    private fun initShumei(application: Application) {
        //初始化防欺诈管理器
        val smOption = SmAntiFraud.SmOption()

        val hasSet: HashSet<String> = HashSet<String>()
        hasSet.add("imei")
        hasSet.add("apps")
        hasSet.add("mac")
        hasSet.add("net")
        hasSet.add("bssid")
        hasSet.add("sn")
        hasSet.add("ssid")
        hasSet.add("cell")
        hasSet.add("adid")
        hasSet.add("wifiip")
        hasSet.add("props_sn")

        smOption.setOrganization("YOUR_SHUMEI_ORGANIZATION")
        smOption.setAppId("YOUR_SHUMEI_APP_ID")
        smOption.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjMwMzMwMDMzMDA4WhcNNDMwMzI1MDMzMDA4WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCZsKZld03o1udZVJP3EPvgZI2f4iZvtaZdJ7xIu8IiLJaPSZcF7DVK7nCEaPf6QtMIEQISrPv/n2QUGE+/EzcgR7W0jrDT6J0CikjOW44VjTxwK3+XX5xqaXBHvy411titD/nXGVLb4vFMXnMtjBeW3SGqzMggPHotIm7kPViePUfUJZYXJ8hL2N0iC9imB6wFDDaS73Hra0D8G/g2luXMyIUIfebOevj10oU1iSKqUHR/t/uG6y6K3Ae68hZVXjzwL6trcdRFqNbGrQOBDjro6/M21yK/yEfMvLPsE291H7PkSK7T/GSZutgNvpX1/M5U8+nu2QyhqQRi+Sy25IjlAgMBAAGjUDBOMB0GA1UdDgQWBBQ92OOvo7sN6Y07MiJmJ6IZzSjajTAfBgNVHSMEGDAWgBQ92OOvo7sN6Y07MiJmJ6IZzSjajTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQANMZf1FpVaqaoK83ASOAUlCDWqpxRHnM3DjUvc0on0TfX1bsDGG9Fp/oj21cTdLMepCLC7rD+HLpB9X4Yna2lqCHTP9DoXKtr0FCf/QuWntFa+/Rdq/VyiwJ099Kpny3kV3p4xFenRTs1jjKDnBRZ19lkjlrG6m2XPdOLS4RH+/IrGWIXdlWIp88qpU8iJrsUkOu3NMvVa1oxyuvLYMRF+nrrM8Qz58orkLTdAdVimZxTKxuw4QJWCUVTZeQdU4BvR4ReUfIRBM75P2bVJLL57N4eRicBwAtKFhUkDlRooc/onKojFWvf5knCZsm7oQH9/gxV9j8fWDLeJCZV5jGDD")

        // smCreated is set in onError, and in onSuccess only for a new id, so an empty or
        // unchanged id leaves it as it was.
        val iServerSmidCallback: SmAntiFraud.IServerSmidCallback = object : SmAntiFraud.IServerSmidCallback {
            override fun onSuccess(serverId: String?) {
                ULog.i("DXC  serverId = $serverId")
                logger("数美：注册成功")
                // If the id is null, empty or equal to the current ZhuanYuApp.mDeviceId, nothing
                // is changed.
                if (!serverId.isNullOrEmpty() && serverId != ZhuanYuApp.mDeviceId) {
                    ZhuanYuApp.mDeviceId = serverId
                    LoginManager.logger.info("DXC login 1 数美回调触发 time = " + System.currentTimeMillis())
                    try {
                        val outputBase64SmidStr = SMBoxHelper.outputSmid(
                            serverId,
                            "YOUR_RSA_PRIVATE_KEY"
                        )
                        // A null decode result is stored as an empty string, so shumeiId is never
                        // null after this line.
                        ZhuanYuViewModelManager.appStartViewModel.shumeiId = outputBase64SmidStr ?: ""
                        logger("数美：解析成功$outputBase64SmidStr")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        logger("数美：解析失败${e.message}")
                    } finally {
                        // This runs whether decoding succeeded or threw, so the done flag is
                        // always raised once a new id has been handled.
                        ZhuanYuViewModelManager.appStartViewModel.smCreated = true
                    }

                }
            }

            override fun onError(errorCode: Int) {
                ZhuanYuViewModelManager.appStartViewModel.smCreated = true
            }
        }

        // The callback is registered before create, so it is already in place when the SDK starts
        // up.
        SmAntiFraud.registerServerIdCallback(iServerSmidCallback)
        SmAntiFraud.create(application, smOption)
    }

    private fun initBugly(app: Application) {
        val context = app.applicationContext
        val strategy = CrashReport.UserStrategy(context)
        // Reports carry a fixed version string rather than the installed build's version.
        strategy.appVersion = "1.0.0"
        // The third argument turns off the SDK's debug mode.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy)
        CrashReport.setIsDevelopmentDevice(context, false)
    }


    //初始化openinstall
    fun initOpenInstall(application: Application) {
        logger("init openInstall start---" + Thread.currentThread() + " ")
        val currentTimeMillis = System.currentTimeMillis()
        // The preference defaults to true, so the clipboard setting is changed only when it was
        // explicitly stored as false, and this happens before init.
        val clipBoardEnable = SPUtils.getBoolean("ClipBoardEnable", true)
        if (!clipBoardEnable) {
            OpenInstall.clipBoardEnabled(false)
        }
        OpenInstall.init(application)
        getInstallData(application)
        // The elapsed time covers init and the call to getInstall, not the arrival of its result.
        val l = System.currentTimeMillis() - currentTimeMillis
        logger("getInstallData init  耗时=$l")
    }

    private fun getInstallData(application: Application) {
        // When ChannelCodeHelper reports that no install data is needed, the fetch is skipped.
        val needInstall = ChannelCodeHelper.needInstall
        Log.i("HuanQueApp", "开始获取渠道号：" + needInstall)
        if (!needInstall) {
            return
        }
        OpenInstall.getInstall { appData, error ->
            logger("appData=$appData error=$error")
            if (error == null) {
                // A null or empty result stores nothing and leaves needInstall unchanged.
                if (appData != null && appData.isNotEmpty()) {
                    //如果渠道号是动态生成的，请加上数据库存储并存储到本地
                    val channelCode: String = appData.channel
                    val data: String = appData.data;
                    ChannelCodeHelper.setChannelCode(channelCode)

                    // Blank data becomes an empty map. Otherwise the JSON is parsed, and a null
                    // parse result is handled by the safe call below.
                    val json = if (data.isBlank()) {
                        mutableMapOf<String, Any>()
                    } else {
                        JsonUtil.toJsonMap(data)
                    }
                    // A missing or non-string value gives "". For example, {"hqChannelCode":"abc"}
                    // sets the parameter to "abc", while blank data skips it.
                    val hqChannelCode = json?.get("hqChannelCode") as? String ?: ""
                    if (hqChannelCode.isNotEmpty()){
                        ChannelCodeHelper.setChannelParam(hqChannelCode)
                    }
                    // Writes false under needInstall only after a non-empty result has been saved.
                    SharedPreferencesUtils.commitBoolean("needInstall", false)
                }
            } else {
                Log.i("OpenInstallManager", "errorMsg : $error")
                //扩展参数获取异常
                reportCrash("OpenInstall报错了 errorCode=${error.errorCode} errorMsg=${error.errorMsg}")
            }
        }
    }
}
