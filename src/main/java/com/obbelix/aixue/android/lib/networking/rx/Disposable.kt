/*
 * Lets code in this package name RxJava's Disposable type directly.
 */
package com.obbelix.aixue.android.lib.networking.rx

typealias Disposable = io.reactivex.disposables.Disposable
