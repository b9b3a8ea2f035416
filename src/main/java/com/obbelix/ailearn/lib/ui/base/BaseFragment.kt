package com.obbelix.ailearn.lib.ui.base

import android.support.v4.app.Fragment

/**
 * Base of the library's and the app's fragments.
 */
open class BaseFragment : Fragment()
