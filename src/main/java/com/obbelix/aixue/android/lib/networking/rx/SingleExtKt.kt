/*
 * Subscribes a Single on the IO scheduler and delivers its outcome on the Android main thread
 * through one callback that receives either the value or the error, with the other argument null.
 * Each subscription is tracked in DisposableManager, so DisposableManager.clear cancels pending
 * work and its callback then never fires.
 */
@file:JvmName("SingleExtKt")

package com.obbelix.aixue.android.lib.networking.rx

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.subscribeWithCallback(resultCallback: (T?, Throwable?) -> Unit) {
    // Declared before the chain is built so that the doFinally lambda can refer to the
    // subscription it belongs to.
    var disposable: Disposable? = null
    // A finished subscription leaves the shared manager, so its callback is not held until clear.
    disposable = subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { disposable?.let { DisposableManager.INSTANCE.remove(it) } }
            .subscribe(
                    {
                        resultCallback.invoke(it, null)
                    },
                    {
                        resultCallback.invoke(null, it)
                    }
            )
    disposable.addTo()
}
