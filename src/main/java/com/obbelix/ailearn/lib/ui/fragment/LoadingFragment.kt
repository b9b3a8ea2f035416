/*
 * Shows a loading or reload overlay made of one image view and one text line: the image's
 * background holds either a frame animation or a static picture. startLoading swaps in the
 * animation and starts it, and endLoading stops it and hides the image. showReloadView puts up a
 * static error picture with a no-network message and makes the root view clickable, so a tap runs
 * the handler given to setReloadHandler. The view-dependent methods return early until the view
 * exists, except remove, which checks isAdded instead.
 */
package com.obbelix.ailearn.lib.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.obbelix.ailearn.lib.ui.base.BaseFragment
import com.obbelix.res.AppResources.AnimDrawableIds
import com.obbelix.res.AppResources.IdRes
import com.obbelix.res.AppResources.LayoutIds
import com.obbelix.res.AppResources.DrawableIds
import com.obbelix.res.AppResources.StringIds

/**
 * 描述:  加载中 / 重新加载 视图
 */
class LoadingFragment : BaseFragment() {

    /**
     * Invoked on every click of the root view; while null, clicks do nothing.
     */
    private var reLoadHandler: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds.comm_view_beat_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Installs the loading animation at once; it stays still until startLoading calls start().
        this.view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).setBackgroundResource(AnimDrawableIds.comm_loading_dialog_b_anim)
        view.isClickable = false
        view.setOnClickListener {
            reLoadHandler?.invoke()
        }
    }

    /**
     * 显示一张图片和一句提示语
     */
    fun setInitialResource(@DrawableRes resId: Int, text: String) {
        if (view == null) {
            return
        }
        view!!.visibility = View.VISIBLE
        // The try keeps a bad resource id from throwing out of this method; if it fails, the
        // previous background stays and the text is still set below.
        try {
            view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).setBackgroundResource(resId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).visibility = View.VISIBLE
        view!!.findViewById<TextView>(IdRes.comm_view_beat_text).text = text
    }

    /**
     * 静态资源
     */
    fun setStaticResource(@DrawableRes resId: Int, text: String) {
        if (view == null) {
            return
        }
        view!!.visibility = View.VISIBLE

        try {
            view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).setBackgroundResource(resId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).visibility = View.VISIBLE
        view!!.findViewById<TextView>(IdRes.comm_view_beat_text).text = text
    }

    /**
     * Uses the default network error picture; both overloads finish by making the root clickable
     * so a tap reaches reLoadHandler.
     */
    fun showReloadView() {
        if (view == null) {
            return
        }
        val drawableId = DrawableIds.comm_net_error_bg
        val reasonText = resources.getString(StringIds.comm_active_no_network)

        setStaticResource(drawableId, reasonText)
        view!!.isClickable = true
    }
    /**
     *指定错误页面
     */
    fun showReloadView(@DrawableRes drawableId:Int) {
        if (view == null) {
            return
        }
        // Any picture may be passed, but the message is the no-network string in every case.
        val reasonText = resources.getString(StringIds.comm_active_no_network)

        setStaticResource(drawableId, reasonText)
        view!!.isClickable = true
    }

    /**
     * 静态资源 + 点击回调
     */
    fun setInitialClickedResource(@DrawableRes resId: Int, text: String) {
        if (view == null) {
            return
        }
        // Clickable is set before the image and text so a tap on this static state runs the reload
        // handler.
        view!!.isClickable = true
        setInitialResource(resId, text)
    }
    fun startLoading() {
        if (view == null) {
            return
        }
        view!!.visibility = View.VISIBLE
        view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).visibility = View.VISIBLE
        // Must run before the cast below: it replaces any static picture left by the reload
        // methods with the animation list and restores the loading text.
        resetLoading()
        (view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).background as AnimationDrawable).start()
        view!!.isClickable = true
    }

    /**
     * A static error image has no animation to stop.
     */
    fun endLoading(isRemove: Boolean) {
        if (view == null) {
            return
        }
        (view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).background as? AnimationDrawable)?.stop()
        // Only the image is hidden; the text and the root view stay visible unless isRemove is
        // true.
        view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).visibility = View.GONE
        if (isRemove) {
            remove()
        }
    }

    fun remove() {
        // Checks isAdded rather than view, then stops a running animation before removing the
        // fragment with a commit that is allowed after state has been saved.
        if (!isAdded) {
            return
        }
        val img = view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img)
        val drawable = img.background as? AnimationDrawable
        if (drawable != null && drawable.isRunning) {
            drawable.stop()
        }

        // Remove this fragment
        fragmentManager!!.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    private fun resetLoading() {
        // Clears any view animation before the background is swapped back to the frame animation.
        view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).clearAnimation()
        view!!.findViewById<LottieAnimationView>(IdRes.comm_view_beat_loading_img).setBackgroundResource(AnimDrawableIds.comm_loading_dialog_b_anim)
        setLoadingText(getString(StringIds.comm_load_ing))
    }

    /**
     * Also makes the text visible, in case a caller hid it.
     */
    private fun setLoadingText(text: String) {
        view!!.findViewById<TextView>(IdRes.comm_view_beat_text).text = text
        view!!.findViewById<TextView>(IdRes.comm_view_beat_text).visibility = View.VISIBLE
    }

    fun setReloadHandler(reLoadHandler: () -> Unit) {
        this.reLoadHandler = reLoadHandler
    }

    companion object {

        /**
         * Tag string for finding or adding this fragment through a FragmentManager.
         */
        val TAG = "LoadingFragment"
    }
}
