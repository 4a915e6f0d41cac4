package com.veldalin.baofu.base.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * 持有 Application 的 ViewModel 基类（全局共享的 ViewModel）
 */
open class BaseApplicationViewModel(application: Application) : AndroidViewModel(application)
