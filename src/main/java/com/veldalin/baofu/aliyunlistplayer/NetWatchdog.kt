package com.veldalin.baofu.aliyunlistplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * 网络监听: watches connectivity changes between startWatch and stopWatch and reports moves between
 * wifi and mobile data, losing the network and getting it back.
 */
class NetWatchdog(context: Context) {

    /**
     * The application context is used to register and unregister the receiver, so no Activity is
     * held.
     */
    private val context: Context = context.applicationContext
    private var mNetChangeListener: NetChangeListener? = null
    private var mNetConnectedListener: NetConnectedListener? = null
    private var mWatching = false

    /**
     * Network type of the last broadcast: a ConnectivityManager.TYPE_* value, -1 for no network,
     * -2 before the first one (the sticky broadcast delivered at registration).
     */
    private var mLastType = -2

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            // No active network and one that is not connected both count as -1.
            val type = if (info != null && info.isConnected) info.type else -1
            val lastType = mLastType
            mLastType = type
            // Repeated broadcasts of the same type report nothing.
            if (type == lastType) return
            if (type == -1) {
                // Without a network at registration, only onNetUnConnected is called: nothing was
                // lost.
                if (lastType != -2) mNetChangeListener?.onNetDisconnected()
                mNetConnectedListener?.onNetUnConnected()
                return
            }
            // The first broadcast with a network only records its type.
            if (lastType == -2) return
            if (lastType == -1) {
                mNetConnectedListener?.onReNetConnected(true)
            } else if (type == ConnectivityManager.TYPE_MOBILE && lastType == ConnectivityManager.TYPE_WIFI) {
                mNetChangeListener?.onWifiTo4G()
            } else if (type == ConnectivityManager.TYPE_WIFI && lastType == ConnectivityManager.TYPE_MOBILE) {
                mNetChangeListener?.on4GToWifi()
            }
        }
    }

    fun setNetChangeListener(listener: NetChangeListener?) {
        mNetChangeListener = listener
    }

    fun setNetConnectedListener(listener: NetConnectedListener?) {
        mNetConnectedListener = listener
    }

    fun startWatch() {
        // Repeated calls register once; stopWatch unregisters only while watching, so unbalanced
        // calls do not throw.
        if (mWatching) return
        mWatching = true
        // Reset so the first broadcast after a restart is taken as the initial one.
        mLastType = -2
        context.registerReceiver(mReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun stopWatch() {
        if (!mWatching) return
        mWatching = false
        context.unregisterReceiver(mReceiver)
    }

    /**
     * 网络类型变化
     */
    interface NetChangeListener {
        fun onWifiTo4G()
        fun on4GToWifi()
        fun onNetDisconnected()
    }

    /**
     * 网络连接状态
     */
    interface NetConnectedListener {
        /**
         * @param isReconnect true when the network came back after being lost
         */
        fun onReNetConnected(isReconnect: Boolean)
        fun onNetUnConnected()
    }
}
