package com.obbelix.ailearn.lib.extensions

import android.support.v4.app.Fragment

/**
 * Activity是否存活
 *
 * Activity的isFinishing对getActivity()为null的情况，返回非存活，不符合`存活`的含义
 */
val Fragment.isActivityAlive: Boolean
get() = activity?.isActivityAlive ?: false

/**
 * Fragment是否存活
 */
val Fragment.isFragmentAlive: Boolean
get() = isAdded && !isDetached && this.isActivityAlive
