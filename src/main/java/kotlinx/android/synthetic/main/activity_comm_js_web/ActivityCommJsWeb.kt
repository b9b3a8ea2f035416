/*
 * Extension properties that let any Activity reach the views of the shared web page layout by id,
 * looked up with findViewById on each read rather than held.
 */
package kotlinx.android.synthetic.main.activity_comm_js_web

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout
import com.obbelix.resources.R

// Views of layout activity_comm_js_web, as the Kotlin Android Extensions would give them.
val Activity.rootView: ViewGroup get() = findViewById(R.id.rootView)
val Activity.titlebar: ObbelixTitleBarView get() = findViewById(R.id.titlebar)
val Activity.loading_view: CommBeatLoadingView get() = findViewById(R.id.loading_view)
val Activity.refreshView: PullToRefreshLayout get() = findViewById(R.id.refreshView)
/**
 * Typed only as View, so callers get no subclass methods without a cast.
 */
val Activity.net_error_view: View get() = findViewById(R.id.net_error_view)
