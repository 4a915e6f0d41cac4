/*
 * Gives the rest of the app its own install and runtime facts: manifest meta-data as strings or
 * booleans, the version name, whether the current process is the main one, and page URLs on an
 * activity domain chosen from ZhuanYuApp.mBaseUrl. Lookups without a context parameter read
 * through ZhuanYuApp.context, so that must be set before they run. The lookups catch their
 * expected errors and fall back to an empty string or the caller's default instead of throwing.
 */
package com.veldalin.baofu.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.utils.MD5Util
import com.veldalin.lingmeng.msaservice.MSAService
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.StandardCharsets

/**
 * 主App级别的辅助类，特别用于获取配置信息
 */
object AppHelper {
    /**
     * 检查是存在 Stetho
     */
    fun isStethoPresent(): Boolean {
        try {
            // Looks the class up by reflection, so the check needs no compile-time dependency on
            // that library; only ClassNotFoundException is turned into false.
            Class.forName("com.facebook.stetho.Stetho")
            return true
        }catch (e:ClassNotFoundException){
            return false
        }
    }
    /**
     * 从app中获取配置信息,使用 application 作为 context获取
     */
    fun getAppMetaData(key:String):String{
        // A null or empty key returns "" before the package manager is touched.
        if(TextUtils.isEmpty(key)){
            return ""
        }
        var meta:String? = null
        try{
            //如果是友盟，取这个方式
            if(key == "UMENG_CHANNEL") {
                meta = MSAService.getHumeChannel(ZhuanYuApp.context)
            }
            // Reached with meta still null for every key other than UMENG_CHANNEL, and for that
            // key when the channel service gave null or empty, so the manifest is the fallback in
            // both cases.
            if(meta == null || meta.isEmpty()) {
                val packageManager = ZhuanYuApp.context.packageManager
                if (packageManager != null) {
                    val info = packageManager.getApplicationInfo(ZhuanYuApp.context.packageName, PackageManager.GET_META_DATA)
                    if (info.metaData != null) {
                        // Bundle.getString gives null when the key is absent or holds a non-string
                        // value, which ends as "" at the return.
                        meta = info.metaData.getString(key)
                    }
                }
            }
        }catch (e:PackageManager.NameNotFoundException){
            // Only a missing package is caught here; any other exception, including one from the
            // channel lookup, reaches the caller.
            e.printStackTrace()
        }
        return meta ?: ""
    }
    /**
     * 获取当前app版本名称
     */
    fun getAppVersionName(): String {
        var app_version_name: String
        try {
            // A missing package or any other failure while reading the version lands in the catch
            // and yields "".
            app_version_name =  ZhuanYuApp.context.packageManager
                    .getPackageInfo(ZhuanYuApp.context.packageName, 0).versionName
        } catch (e: Exception) {
            app_version_name = ""
            e.printStackTrace()
        }

        try {
            if (TextUtils.isEmpty(app_version_name))
                app_version_name = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return app_version_name
    }
    /**
     * 从app中获取配置信息,使用传入的 context获取
     */
    fun getAppMetaData(key:String, context:Context):String{
        // Unlike the single-argument overload there is no UMENG_CHANNEL special case; only the
        // manifest meta-data of the given context's package is read.
        if(TextUtils.isEmpty(key)){
            return ""
        }
        var meta:String? = null
        try{
            val packageManager = context.packageManager
            if(packageManager != null){
                val info = packageManager.getApplicationInfo(context.packageName,PackageManager.GET_META_DATA)
                if(info.metaData != null) {
                    meta = info.metaData.getString(key)
                }
            }
        }catch (e:PackageManager.NameNotFoundException){
            e.printStackTrace()
        }
        return meta ?: ""
    }
    /**
     * 获取布尔的，使用 application作为context
     */
    fun getAppMetaBooleanData(key:String,default:Boolean=false):Boolean{
        if(TextUtils.isEmpty(key)){
            return default
        }
        var result = default
        try{
            val packageManager = ZhuanYuApp.context.packageManager
            if(packageManager != null){
                val info = packageManager.getApplicationInfo(ZhuanYuApp.context.packageName,PackageManager.GET_META_DATA)
                if(info.metaData != null) {
                    // getBoolean returns the caller's default when the key is missing or not a
                    // boolean, e.g. an absent key with default false gives false.
                    result = info.metaData.getBoolean(key,default)
                }
            }
        }catch (e:PackageManager.NameNotFoundException){
            e.printStackTrace()
        }

        return result
    }
    /**
     * 是否是主程序的进程
     */
    fun isMainProcess(context: Context):Boolean{
        // A process started from a component with its own process name, such as "pkg:push", does
        // not match the package name, and a null process name gives false.
        return context.applicationInfo.packageName == getCurrentProcessName()
    }

    /**
     * 获取当前进程名字，支持主进程、子进程
     */
    private fun getCurrentProcessName(): String? {
        // The system knows the name from Android P on; /proc/self/cmdline is the host's command
        // line where the app is hosted (under Robolectric it is "java").
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        var processName: String? = null
        var reader: FileInputStream? = null
        try {
            // cmdline holds the process arguments separated by NUL bytes; the first one is the
            // process name.
            reader = FileInputStream("/proc/self/cmdline")
            val buffer = ByteArray(256)
            var len = 0
            var b = reader.read()
            // Stops at the first NUL that ends the first argument, at end of file (-1), or after
            // 256 bytes, so longer names are cut short; "pkg:push" followed by NUL reads 8 bytes.
            while (b > 0 && len < buffer.size) {
                buffer[len++] = b.toByte()
                b = reader.read()
            }
            if (len > 0) {
                processName = String(buffer, 0, len, StandardCharsets.UTF_8)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exx: IOException) {
                exx.printStackTrace()
            }

        }
        return processName
    }


    fun getMD5(str: String): String {
        // Hashes the input with one suffix appended, then hashes that result again with a second
        // fixed suffix appended.
        return MD5Util.encodePassword(MD5Util.encodePassword(str + "YOUR_MD5_SALT") + "lmlive")
    }

    fun getDomainName(postfix: String): String {
        // A postfix that is already an HTTP URL is returned unchanged.
        if(StringHelper.isHttpUrl(postfix)){
            return postfix
        }
        var domainName = "https://activity.example"
        val baseUrl = ZhuanYuApp.mBaseUrl ?: ""
        // An empty base URL or the production API URL counts as production; a non-production URL
        // starting with neither local prefix below still keeps the default domain.
        val isProduce = TextUtils.isEmpty(baseUrl) || baseUrl == "https://api.service.example/"
        if (!isProduce) {
            if (baseUrl.startsWith("http://192.168.96.215")) {
                domainName = "http://dev-a.example:9205/activity"
            } else if (baseUrl.startsWith("http://192.168.96.251")) {
                domainName = "http://dev-b.example:9205/activity"
            }
        }

        val stringBuffer = StringBuffer()
        stringBuffer.append(domainName)
        // Joins with exactly one slash: "page.html" and "/page.html" both end up as domain +
        // "/page.html", and an empty postfix gives domain + "/".
        if (!postfix.startsWith("/")) {
            stringBuffer.append("/")
        }
        stringBuffer.append(postfix)
        return stringBuffer.toString()
    }

    fun openTouch(touchType:String, touchValue:String="", activity: Activity? = null,
                  goHome:Boolean = false,
                  page_id:String?=null, userId:Long?=null){

    }
    private fun startActivityByARouter(context: Context? = null, pager:String, bundle:Bundle?=null,
                                       goHome:Boolean = false
    ){
        // A caller-supplied bundle is used directly, so the go-home flag is written into that same
        // instance.
        val b = bundle ?: Bundle()
        if(goHome) {
            b.putBoolean("EXTRA_FLAG_GO_HOME", true)

        }
    }
}
