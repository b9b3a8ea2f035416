@file:JvmName("SingleExtKt")

package com.obbelix.aixue.android.lib.networking.rx

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs on the io scheduler and delivers on the main thread; exactly one of the two callback
 * arguments is non-null.
 */
fun <T> Single<T>.subscribeWithCallback(resultCallback: (T?, Throwable?) -> Unit) {
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    {
                        resultCallback.invoke(it, null)
                    },
                    {
                        resultCallback.invoke(null, it)
                    }
            ).addTo()
}
