/*
 * Wraps one CompositeDisposable behind a shared INSTANCE. remove uses delete, which drops a
 * disposable from the set without disposing it. clear disposes everything added so far and leaves
 * the container usable for new additions.
 */
package com.obbelix.aixue.android.lib.networking.rx

import io.reactivex.disposables.CompositeDisposable
import com.obbelix.aixue.android.lib.networking.rx.Disposable

class DisposableManager private constructor(){
    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun remove(disposable: Disposable) {
        disposables.delete(disposable)
    }

    fun clear() {
        disposables.clear()
    }

    companion object {
        @JvmField
        var INSTANCE = DisposableManager()
    }
}
