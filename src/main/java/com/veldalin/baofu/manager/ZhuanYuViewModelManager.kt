/*
 * Holds one instance of each shared view model, each created from the application context on first
 * access and kept for the life of the process rather than in any activity's ViewModelStore.
 */
package com.veldalin.baofu.manager

import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.viewmodel.ADViewModel
import com.veldalin.baofu.viewmodel.AppStartViewModel
import com.veldalin.baofu.viewmodel.ShareDataViewModel

/**
 * 全局共享的 ViewModel，整个应用生命周期内各一份
 */
object ZhuanYuViewModelManager {

    val adViewModel: ADViewModel by lazy { ADViewModel(ZhuanYuApp.context) }

    val shareDataViewModel: ShareDataViewModel by lazy { ShareDataViewModel(ZhuanYuApp.context) }

    val appStartViewModel: AppStartViewModel by lazy { AppStartViewModel(ZhuanYuApp.context) }
}
