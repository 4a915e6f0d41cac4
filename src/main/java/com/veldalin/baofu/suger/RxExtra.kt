/*
 * Unwraps server responses of type Root that arrive through RxJava streams and hands them to
 * callers. Most entry points first run mapper through afterRequest. On success mapper returns the
 * payload; for any other code it runs a code-specific side effect (logout event, toast, dialog or
 * navigation) and then throws ResponseError, so the failure reaches the subscriber's error path.
 * The handleResponse family then composes RunOnMainSchedulerTransformer, while the ByDefault
 * variants keep the upstream thread. With specifiedCodes a subscriber can claim chosen error
 * codes, which skips the built-in UI handling for them.
 */
package com.veldalin.baofu.suger

import androidx.appcompat.app.AppCompatActivity
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.base.dialog.MyAlertDialog
import com.veldalin.baofu.base.dialog.MyAlertDialog.MyDialogCallback
import com.veldalin.baofu.basic.ResponseError
import com.veldalin.baofu.basic.Root
import com.veldalin.baofu.basic.VoidResult
import com.veldalin.baofu.bean.LoginOutEvent
import com.veldalin.baofu.constant.ErrorCodes
import com.veldalin.baofu.helper.AppHelper
import com.veldalin.baofu.helper.RunOnMainSchedulerTransformer
import com.veldalin.baofu.manager.ActivitiesManager
import com.veldalin.baofu.net.CancelableObservableSubscriber
import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.utils.reflect.ReflectUtil
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.EventBus

/**
 * rx相关操作封装
 */

private const val MSG_DATA_FAILURE = "未能正确的获取数据"
const val OTHER_DEF_ERROR = -100
/**
 * Code of the ResponseError thrown when a successful response has no data and no empty default can
 * be built for its declared type.
 */
private const val REQUEST_RETURN_TYPE_DEF_ERROR = -200

/**
 * 通用处理包裹的数据
 */
private fun <T> Observable<Root<T>>.afterRequest(specifiedCodes: IntArray? = null) = map { mapper(it, specifiedCodes) }

/**
 * Same mapping as the Observable form. Because map sits upstream of any scheduler change, mapper
 * may run on a background thread.
 */
private fun <T> Flowable<Root<T>>.afterRequest(specifiedCodes: IntArray? = null) = map { mapper(it, specifiedCodes) }

private fun <T> Single<Root<T>>.afterRequest(specifiedCodes: IntArray? = null) = map { mapper(it, specifiedCodes) }

private fun <T> Maybe<Root<T>>.afterRequest(specifiedCodes: IntArray? = null) = map { mapper(it, specifiedCodes) }

/**
 * Returns the payload for ErrorCodes.SUCCESS. For every other code it throws ResponseError after
 * the side effect chosen by the when block; there is no other normal exit.
 */
fun <T> mapper(it: Root<T>, specifiedCodes: IntArray? = null): T {
	val code = it.code

	// Codes listed here skip the side effects below. For example, with specifiedCodes =
	// intArrayOf(1004) and code 1004, ResponseError(1004, msg) is thrown at once and no binding
	// dialog appears. A listed SUCCESS is ignored.
	specifiedCodes?.let { codes ->
		//指定code必须处理
		if (codes.contains(code) && code != ErrorCodes.SUCCESS) {

			throw ResponseError(it.code, it.msg.toString())
		}
	}
	when (code) {
		ErrorCodes.SUCCESS -> {
			// The return inside run exits mapper itself. When data is null, an empty value
			// matching typeParameter is built instead, so callers never receive null on success.
			return it.data ?: run {
				// Example: a typeParameter of List<String> is a ParameterizedType whose raw type
				// is List, which yields an empty ArrayList. A plain VoidResult class yields a new
				// VoidResult.
				return when (val typeReference = it.typeParameter) {
					is Class<*> -> {
						val classInfo = ReflectUtil.getClassInfo(typeReference)
						when {
							//无返回数据
							classInfo.isOf(VoidResult::class.java) -> VoidResult() as T
							classInfo.isOf(List::class.java) -> ArrayList<Any>() as T
							classInfo.isOf(Map::class.java) -> HashMap<Any, Any>() as T
							classInfo.isOf(Set::class.java) -> HashSet<Any>() as T
							else -> throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
						}
					}
					is ParameterizedType -> {
						val rawType = typeReference.rawType
						if (rawType is Class<*>) {
							val classInfo = ReflectUtil.getClassInfo(rawType)
							when {
								//无返回数据
								classInfo.isOf(VoidResult::class.java) -> VoidResult() as T
								classInfo.isOf(List::class.java) -> ArrayList<Any>() as T
								classInfo.isOf(Map::class.java) -> HashMap<Any, Any>() as T
								classInfo.isOf(Set::class.java) -> HashSet<Any>() as T
								else -> throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
							}
						}else{
							throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
						}
					}
					is GenericArrayType -> {
						//是一个数组
						val genericComponentType = typeReference.genericComponentType as Class<*>
						// A generic array type such as Array<Foo> becomes a zero-length Foo array.
						return java.lang.reflect.Array.newInstance(genericComponentType, 0) as T
					}
					else -> {
						throw ResponseError(REQUEST_RETURN_TYPE_DEF_ERROR, MSG_DATA_FAILURE)
					}
				}
			}
		}
		// Each branch from here on only triggers a side effect. Control then falls through to the
		// throw at the end.
		ErrorCodes.SESSION_PAST -> EventBus.getDefault().post(LoginOutEvent())
		ErrorCodes.COMMON_TOAST_ERROR -> {
			//只显示提示
			ToastUtils.showNormal(it.msg.toString())
		}
		ErrorCodes.COMMON_DIALOG_ERROR -> {
			//需要显示message
			val activity = ZhuanYuApp.currentActivity
			// Dialogs are posted with runOnUiThread because mapper runs inside map, before any
			// main-thread scheduling. With no current activity the dialog is skipped.
			activity?.runOnUiThread {
				MyAlertDialog(activity, false).showAlertWithOK(it.msg.toString(), null, null, "我知道了")
			}
		}


		1004 -> {
			//需要手机号绑定
			val activity = ZhuanYuApp.currentActivity
			activity?.runOnUiThread {
				val dialog = MyAlertDialog(activity, false)
				dialog.showAlertWithOKAndCancel(
					"未完成手机号绑定，请绑定后参与互动", MyDialogCallback(null, {})
					, "温馨提示", "去绑定手机号", "取消")
			}

		}
		// Code 1005 shows no UI and goes straight to the throw.
		1005 -> {
			//不提示，直接抛出异常
		}
		ErrorCodes.MOBILE_BIND_FORCE -> {
			//需要手机号绑定
			val activity = ZhuanYuApp.currentActivity
			activity?.runOnUiThread {
				// The forced variant passes false and a null cancel label where MOBILE_BIND below
				// passes true and a cancel label. It also constructs the dialog with false instead
				// of true.
				MyAlertDialog(activity, false).showAlertCustom(
					"为保护你的账号安全，请先绑定手机号",
					MyDialogCallback(null, {}), false, "去绑定"
					, false, null, "系统提示", true, false
				)
			}
		}
		ErrorCodes.MOBILE_BIND -> {
			//需要手机号绑定
			val activity = ZhuanYuApp.currentActivity
			activity?.runOnUiThread {
				MyAlertDialog(activity, true).showAlertCustom(
					"为保护你的账号安全，请先绑定手机号",
					MyDialogCallback(null, {}), false, "去绑定"
					, true, "取消", "系统提示", true, true
				)
			}
		}
		ErrorCodes.SHIMING_FORCE -> {
			//需要实名认证
			val activity = ZhuanYuApp.currentActivity
			activity?.runOnUiThread {
				MyAlertDialog(activity, false).showAlertCustom(
					"为保护你的账号安全，请先完成实名认证",
					MyDialogCallback(null, {}), false, "实名认证"
					, false, null, "系统提示", true, false
				)
			}
		}
		ErrorCodes.SHIMING -> {
			//需要实名认证
			val activity = ZhuanYuApp.currentActivity
			activity?.runOnUiThread {
				MyAlertDialog(activity, true).showAlertCustom(
					"为保护你的账号安全，请先完成实名认证",
					MyDialogCallback(null, {}), false, "实名认证"
					, true, "取消", "系统提示", true, true
				)
			}
		}
		ErrorCodes.GUIDE_OPEN_VIP -> {
			val msg = it.msg.toString()
			val activity = ZhuanYuApp.currentActivity
			// Navigation happens only for an AppCompatActivity; otherwise only the error is
			// thrown.
			if (activity is AppCompatActivity) {
				AppHelper.openTouch("OpenVip", msg, activity)
			}
		}
		ErrorCodes.SYSTEM_ERROR -> {
			//系统异常
			ToastUtils.show("系统异常")
		}
		ErrorCodes.CLOSE_USB -> {
			val activity = ZhuanYuApp.currentActivity
			activity?.runOnUiThread {
				// Confirming this dialog finishes the whole app through ActivitiesManager.
				MyAlertDialog(activity).showAlertWithOK("为了保证应用的正常运行，请关闭USB调试",
					MyDialogCallback(null, { ActivitiesManager.INSTANCE.finishApp() }), "警告", "去关闭")
			}
		}
		else -> {
			//其他问题,直接提示
			ToastUtils.showNormal(it.msg.toString())
		}
	}
	// Every non-success code reaches this line, including those handled above, so the subscriber's
	// error callback fires for all of them.
	throw ResponseError(it.code, it.msg.toString())
}

/**
 * Mapped payloads go to successHandler on the scheduler set by RunOnMainSchedulerTransformer.
 * Mapping errors are consumed here, after mapper's side effects have already run.
 */
fun <T : Any> Observable<Root<T>>.success(successHandler: (T) -> Unit) {
	this
		.afterRequest()
		.compose(RunOnMainSchedulerTransformer())
		.subscribe({
			successHandler(it)
		}, {
		})
}

/**
 * 忽略任何结果
 */
fun <T : Any> Observable<Root<T>>.whatEver() {
	// Still runs afterRequest, so logout events, toasts and dialogs for error codes happen even
	// though the result is dropped.
	this
		.afterRequest()
		.compose(RunOnMainSchedulerTransformer())
		.subscribe({
		}, {
		})
}

/**
 * 不关心结果和异常
 */
fun <T : Any> Observable<Root<T>>.nothing() {
	// There is no mapping step: the raw Root is discarded without checking its code, and only
	// stream errors are printed.
	this.subscribe({

	}, {
		it.printStackTrace()
	})
}

/**
 * The subscriber's specifiedCodes are passed to mapper. After the scheduler switch, the subscriber
 * receives either the payload or the ResponseError.
 */
fun <T : Any> Observable<Root<T>>.handleResponse(observableSubscriber: CancelableObservableSubscriber<T>) {
	this.afterRequest(observableSubscriber.specifiedCodes)
			.compose(RunOnMainSchedulerTransformer())
			.subscribe(observableSubscriber)
}

fun <T : Any> Maybe<Root<T>>.handleResponse(observableSubscriber: CancelableObservableSubscriber<T>) {
	this.afterRequest(observableSubscriber.specifiedCodes)
			.compose(RunOnMainSchedulerTransformer())
			.subscribe(observableSubscriber)
}

fun <T : Any> Single<Root<T>>.handleResponse(observableSubscriber: CancelableObservableSubscriber<T>) {
	this.afterRequest(observableSubscriber.specifiedCodes)
			.compose(RunOnMainSchedulerTransformer())
			.subscribe(observableSubscriber)
}

fun <T : Any> Flowable<Root<T>>.handleResponse(observableSubscriber: CancelableObservableSubscriber<T>) {
	this.afterRequest(observableSubscriber.specifiedCodes)
			.compose(RunOnMainSchedulerTransformer())
			.subscribe(observableSubscriber)
}

/**
 * 不指定线程调度方式
 */
fun <T : Any> Observable<Root<T>>.handleResponseByDefault(observableSubscriber: CancelableObservableSubscriber<T>) {
	// Without the transformer, mapper and the subscriber callbacks run on whatever thread the
	// upstream emits on.
	this.afterRequest(observableSubscriber.specifiedCodes)
			.subscribe(observableSubscriber)
}

fun <T : Any> Maybe<Root<T>>.handleResponseByDefault(observableSubscriber: CancelableObservableSubscriber<T>) {
	this.afterRequest(observableSubscriber.specifiedCodes)
			.subscribe(observableSubscriber)
}

fun <T : Any> Single<Root<T>>.handleResponseByDefault(observableSubscriber: CancelableObservableSubscriber<T>) {
	this.afterRequest(observableSubscriber.specifiedCodes)
			.subscribe(observableSubscriber)
}

fun <T : Any> Flowable<Root<T>>.handleResponseByDefault(observableSubscriber: CancelableObservableSubscriber<T>) {
	this.afterRequest(observableSubscriber.specifiedCodes)
			.subscribe(observableSubscriber)
}

/**
 * Delivers the whole Root, error codes included, with no mapping, no side effects and no thread
 * switch.
 */
fun <T : Any> Observable<Root<T>>.handleWithRawResponse(successHandler: (Root<T>) -> Unit, errorHandler: (Throwable) -> Unit = {}) {
	this.subscribe({
		successHandler(it)
	}, { errorHandler(it) })
}

/**
 * Works like handleResponse but takes lambdas. The default empty specifiedCodes array claims no
 * codes, so every error code gets its built-in handling.
 */
fun <T : Any> Observable<Root<T>>.handleWithResponse(successHandler: (T) -> Unit, errorHandler: (Throwable) -> Unit = {}, specifiedCodes: IntArray = intArrayOf()) {
	this.afterRequest(specifiedCodes).compose(RunOnMainSchedulerTransformer()).subscribe({
		successHandler(it)
	}, { errorHandler(it) })
}
