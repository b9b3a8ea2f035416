/*
 * Shows a centered, untitled dialog with a transparent window, a fixed square size, an animated
 * loading image and an optional message. onCreateView configures the window and registers the
 * dialog fragment itself as the show and cancel listener. onShow then restarts the animation and
 * shows the text stored by setContentMessage, so the message has to be set before the dialog
 * appears.
 */
package com.obbelix.ailearn.lib.ui.widgets.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.obbelix.res.AppResources.AnimDrawableIds
import com.obbelix.res.AppResources.DimenIds
import com.obbelix.res.AppResources.IdRes
import com.obbelix.res.AppResources.LayoutIds

/**
 * Loading Progress
 */
open class CommLoadingDialog : BaseDialogFragment(), DialogInterface.OnCancelListener, DialogInterface.OnShowListener {

    /**
     * Read only in onShow; null or empty hides the message line.
     */
    private var mMessageStr: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 禁止 title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 取消背景色
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置固定大小
        val context = inflater.context
        // The same dp200 size is used for both width and height, which gives a square window.
        val windowLength = context.resources.getDimensionPixelSize(DimenIds.dp200)
        val lp = android.view.WindowManager.LayoutParams()
        // Copying the current attributes first means only width, height and gravity change.
        lp.copyFrom(dialog.window.attributes)
        lp.width = windowLength  // 设置宽度
        lp.height = windowLength  // 设置高度
        lp.gravity = Gravity.CENTER
        dialog.window.attributes = lp

        // Registered here, once the dialog exists, so the onShow and onCancel overrides below
        // receive its events.
        dialog.setOnCancelListener(this)
        dialog.setOnShowListener(this)

        return inflater.inflate(LayoutIds.comm_view_progress_loading, container, false)
    }

    fun setContentMessage(message: String?) {
        this.mMessageStr = message
    }

    override fun onShow(dialog: DialogInterface?) {
        view!!.findViewById<ImageView>(IdRes.comm_progress_loading_img).clearAnimation()
        // The background is reset to the animation list on each show, so start() works on a
        // freshly set drawable.
        view!!.findViewById<ImageView>(IdRes.comm_progress_loading_img).setBackgroundResource(AnimDrawableIds.comm_loading_dialog_w_anim)
        (view!!.findViewById<ImageView>(IdRes.comm_progress_loading_img).background as AnimationDrawable).start()
        if (!TextUtils.isEmpty(mMessageStr)) {
            view!!.findViewById<TextView>(IdRes.comm_progress_loading_message).text = mMessageStr
            view!!.findViewById<TextView>(IdRes.comm_progress_loading_message).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(IdRes.comm_progress_loading_message).visibility = View.GONE
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Called on cancel only, not on a plain dismiss; it clears the image's view animation.
        view!!.findViewById<ImageView>(IdRes.comm_progress_loading_img).clearAnimation()
    }
}
