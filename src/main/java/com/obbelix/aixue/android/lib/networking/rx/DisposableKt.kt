/*
 * Registers a Disposable with the shared DisposableManager, so a later clear disposes it.
 */
package com.obbelix.aixue.android.lib.networking.rx

import com.obbelix.aixue.android.lib.networking.rx.Disposable

fun Disposable.addTo() {
    DisposableManager.INSTANCE.add(this)
}
