package com.obbelix.ailearn.lib.ui.base

import android.support.v4.app.FragmentActivity

/**
 * Base of the library's and the app's activities; a FragmentActivity so that screens can use the
 * support fragment manager.
 */
open class BaseActivity : FragmentActivity()
