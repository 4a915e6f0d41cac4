/*
 * One subscriber class serves Observable, Maybe, Single and Flowable. It stores whichever handle
 * onSubscribe delivers, so cancel can stop either kind, and it routes Single or Maybe success to
 * onNext.
 */
package com.veldalin.baofu.net

import io.reactivex.rxjava3.core.FlowableSubscriber
import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import org.reactivestreams.Subscription

/**
 * 可取消的订阅者，可用于 Observable/Maybe/Single/Flowable；结果交给 onNext，错误交给 onError。
 * specifiedCodes 中的 code 不走默认的提示，直接交给 onError。
 */
abstract class CancelableObservableSubscriber<T>(val specifiedCodes: IntArray? = null) :
    Observer<T>, MaybeObserver<T>, SingleObserver<T>, FlowableSubscriber<T> {

    private var disposable: Disposable? = null
    private var subscription: Subscription? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onSubscribe(s: Subscription) {
        subscription = s
        // Requesting Long.MAX_VALUE turns off backpressure, so a Flowable emits as fast as it
        // produces.
        s.request(Long.MAX_VALUE)
    }

    override fun onSuccess(t: T) {
        onNext(t)
    }

    override fun onComplete() {}

    fun cancel() {
        disposable?.dispose()
        subscription?.cancel()
    }
}
