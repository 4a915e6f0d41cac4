/*
 * Lets one object be passed to compose on any of the five RxJava 3 stream types: Flowable,
 * Observable, Single, Maybe or Completable. Each apply hands the upstream to a new
 * RunOnMainSchedulerTransformer and returns what it produces, so this class holds no state and
 * adds no behaviour of its own.
 */
package com.veldalin.baofu.helper

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.core.MaybeTransformer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import org.reactivestreams.Publisher

/**
 * Rx 统一转化器
 */
class DefaultRxTransformer<T> :
        ObservableTransformer<T, T>,
        SingleTransformer<T, T>,
        MaybeTransformer<T, T>,
        CompletableTransformer
        ,FlowableTransformer<T, T>
{
    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // A fresh delegate is created on every apply call rather than shared between streams.
        return upstream.compose(RunOnMainSchedulerTransformer())
    }

    override fun apply(upstream: Completable): CompletableSource {
        // Completable has no element type to infer from, so the delegate's type argument is
        // written out as T here, while the other overloads infer it from upstream.
        return upstream.compose(RunOnMainSchedulerTransformer<T>())
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.compose(RunOnMainSchedulerTransformer())
    }


    override fun apply(upstream: Single<T>): SingleSource<T> {

        return upstream.compose(RunOnMainSchedulerTransformer())
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {

        return upstream.compose(RunOnMainSchedulerTransformer())
    }


}
