/*
 * Shows a dialog fragment whose title, message or custom center view, two buttons and their
 * callbacks are all collected on a nested Builder, which build() attaches to a fresh instance. The
 * dialog window is set up in onCreateView, sized in onStart by applyLayoutParams, and filled in
 * onResume by setContent, all reading the same builder. Once the window reports it is shown,
 * onShow runs popAnimation, where two springs slide the decor view down from half a screen above
 * while fading it in. Both buttons share one click listener that routes by the tag setContent gave
 * them to the builder's left or right callback, or dismisses.
 */
package com.obbelix.ailearn.lib.ui.widgets.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import com.facebook.rebound.SpringUtil
import com.nineoldandroids.view.ViewHelper
import com.obbelix.resources.R
import com.obbelix.ailearn.lib.extensions.getScreenHeight
import com.obbelix.ailearn.lib.extensions.getScreenWidth
import com.obbelix.ailearn.lib.extensions.isFragmentAlive

/**
 * Implementing DialogInterface lets the builder's OnClickListener callbacks receive this fragment
 * itself, so a callback can close it through the interface it is handed.
 */
class CommObbelixDialog : BaseDialogFragment(), DialogInterface, DialogInterface.OnShowListener {
    /**
     * Replaced by build(); an instance made without it shows the empty defaults, which leave no
     * message and a right button with the fallback label from setContent.
     */
    private var mBuilder = Builder()

    override fun onShow(di: DialogInterface?) {
        // The shown dialog itself: a recreated one may be closed before its show is reported.
        val view = (di as Dialog).window.decorView
        this.popAnimation(view)
    }

    /**
     * Routes DialogInterface.cancel to fragment dismissal, so a callback calling cancel() on its
     * argument closes the fragment.
     */
    override fun cancel() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after a rotation or a process restore, the dialog has lost its builder (texts
        // and listeners): it is closed rather than shown without them.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before the fragment's view is put into the dialog, which requestWindowFeature
        // needs; the transparent background lets the inflated layout draw its own frame, and
        // registering as show listener is what starts popAnimation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(mBuilder.mIsCanceledOnTouchOutside)
        dialog.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setOnShowListener(this)
        return inflater.inflate(R.layout.comm_obbelix_dialog, container, false)!!
    }

    override fun onStart() {
        super.onStart()
        // Applied after super.onStart on each start, so the width is recomputed from the
        // orientation current at that time.
        applyLayoutParams()
    }

    override fun onResume() {
        super.onResume()
        // Binding on every resume re-reads the builder, so each resume shows what the builder
        // holds at that moment.
        setContent()
    }

    /**
     * Every dialog shown this way is added under the same fixed tag.
     */
    fun show(manager: FragmentManager) {
        this.show(manager, FRAGMENT_TAG)
    }

    /**
     * The tag is read as an Int, so only views tagged in setContent should use this listener. When
     * a callback is set it runs instead of dismiss, so the dialog stays open unless the callback
     * closes it.
     */
    protected val mDialogButtonClickListener = View.OnClickListener { v ->
        when (v.tag as Int) {
            DialogInterface.BUTTON_POSITIVE ->
                if (mBuilder.mRightBtnOnClickListener != null) {
                    mBuilder.mRightBtnOnClickListener!!.onClick(this@CommObbelixDialog, DialogInterface.BUTTON_POSITIVE)
                } else {
                    dismiss()
                }

            DialogInterface.BUTTON_NEGATIVE ->
                if (mBuilder.mLeftBtnOnClickListener != null) {
                    mBuilder.mLeftBtnOnClickListener!!.onClick(this@CommObbelixDialog, DialogInterface.BUTTON_NEGATIVE)
                } else {
                    dismiss()
                }
        }
    }

    private fun setContent() {
        // 设置Button
        view!!.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).setTag(DialogInterface.BUTTON_NEGATIVE)
        view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).setTag(DialogInterface.BUTTON_POSITIVE)
        view!!.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).setOnClickListener(mDialogButtonClickListener)
        view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).setOnClickListener(mDialogButtonClickListener)

        // 设置title
        if (!TextUtils.isEmpty(mBuilder.mTitle)) {
            view!!.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_top_ll).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.comm_obbelix_dialog_title).text = mBuilder.mTitle
        } else {
            view!!.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_top_ll).visibility = View.VISIBLE
        }

        // 设置message或自定义view
        if (!TextUtils.isEmpty(mBuilder.mMessage)) {
            view!!.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_center_ll).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.comm_obbelix_dialog_message).visibility = View.VISIBLE
            view!!.findViewById<FrameLayout>(R.id.comm_obbelix_dialog_custom_container).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.comm_obbelix_dialog_message).setText(mBuilder.mMessage)
        } else {
            if (mBuilder.mCenterCustomerView != null) {
                view!!.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_center_ll).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.comm_obbelix_dialog_message).visibility = View.GONE
                view!!.findViewById<FrameLayout>(R.id.comm_obbelix_dialog_custom_container).visibility = View.VISIBLE
                (mBuilder.mCenterCustomerView!!.parent as? ViewGroup)?.removeView(mBuilder.mCenterCustomerView)
                view!!.findViewById<FrameLayout>(R.id.comm_obbelix_dialog_custom_container).addView(mBuilder.mCenterCustomerView)
            } else {
                // With neither a message nor a custom view the whole center section collapses.
                view!!.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_center_ll).visibility = View.GONE
            }
        }

        if (!TextUtils.isEmpty(mBuilder.mLeftBtnTxt)) {
            view!!.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).text = mBuilder.mLeftBtnTxt

            // Positive and non-positive buttons get different text colors and backgrounds; by
            // builder defaults the right button is positive and the left is not.
            if (mBuilder.mIsLeftBtnPositive) {
                view!!.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).setTextColor(context!!.resources.getColor(R.color.button_text_normal_1))
                view!!.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).background = context!!.getDrawable(R.drawable.comm_bg_btn)
            } else {
                view!!.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).setTextColor(context!!.resources.getColor(R.color.button_bg_normal_1))
                view!!.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).background = context!!.getDrawable(R.drawable.comm_bg_btn4)
            }

            // A disabled button stays visible but ignores clicks.
            view!!.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).isEnabled = mBuilder.mIsLeftBtnEnable
        } else {
            // The divider is hidden as soon as either button is missing, since it only separates
            // two buttons.
            view!!.findViewById<Button>(R.id.comm_obbelix_dialog_left_btn).visibility = View.GONE
            view!!.findViewById<View>(R.id.comm_obbelix_dialog_button_divider).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(mBuilder.mRightBtnTxt)) {
            view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).text = mBuilder.mRightBtnTxt

            if (mBuilder.mIsRightBtnPositive) {
                view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).setTextColor(context!!.resources.getColor(R.color.button_text_normal_1))
                view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).background = context!!.getDrawable(R.drawable.comm_bg_btn)
            } else {
                view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).setTextColor(context!!.resources.getColor(R.color.button_bg_normal_1))
                view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).background = context!!.getDrawable(R.drawable.comm_bg_btn4)
            }

            view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).isEnabled = mBuilder.mIsRightBtnEnable
        } else {
            view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).visibility = View.GONE
            view!!.findViewById<View>(R.id.comm_obbelix_dialog_button_divider).visibility = View.GONE
        }

        // Reset to visible first so that each bind decides afresh from mHideBottons.
        view!!.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_bottom_ll).visibility = View.VISIBLE

        if (mBuilder.mHideBottons) {
            view!!.findViewById<LinearLayout>(R.id.comm_obbelix_dialog_bottom_ll).visibility = View.GONE
        } else {
            // With no button text at all and buttons not hidden, the right button still shows with
            // a fixed label; it keeps the layout's own styling because the branch above was
            // skipped, and a click goes to the right callback if one was passed with empty text,
            // otherwise dismisses.
            if (TextUtils.isEmpty(mBuilder.mLeftBtnTxt) && TextUtils.isEmpty(mBuilder.mRightBtnTxt)) {
                view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.comm_obbelix_dialog_right_btn).text = "确认"
            }
        }
    }

    /**
     * Both springs come from one SpringSystem. The translate spring goes 0 to 1, mapped to a
     * translationY from minus half the screen height to 0: on a 1920 px tall screen the view
     * starts at -960 and settles at 0, bouncing past it with bounciness 5. The fade spring goes 1
     * to 0 with zero bounciness and speed 8, and alpha is 1 minus its value, so the view fades
     * from 0 to 1.
     */
    private fun popAnimation(rootView: View) {
        val springSystem = SpringSystem.create()
        val translateSpring = springSystem?.createSpring()?.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(5.0, 5.0))

        translateSpring?.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring) {
                // Updates can keep arriving after the fragment is gone; returning early avoids the
                // context!! below on a detached fragment.
                if (!this@CommObbelixDialog.isFragmentAlive)
                    return

                val progress = spring.currentValue.toFloat().toDouble()
                val translateY = SpringUtil.mapValueFromRangeToRange(progress, 0.0, 1.0, -(context!!.getScreenHeight().toDouble()) / 2, 0.0).toFloat()
                ViewHelper.setTranslationY(rootView, translateY)

            }
        })

        val fadeSpring = springSystem?.createSpring()?.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(0.0, 8.0))

        fadeSpring?.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring) {
                if (!this@CommObbelixDialog.isFragmentAlive)
                    return

                val progress = spring.currentValue.toFloat()
                ViewHelper.setAlpha(rootView, 1 - progress)
            }
        })

        // Each spring's current value is set before its end value so motion starts from the
        // intended point; the fade spring's end value alone would otherwise leave nothing to
        // animate from.
        translateSpring?.currentValue = 0.0
        translateSpring?.endValue = 1.0
        fadeSpring?.currentValue = 1.0
        fadeSpring?.endValue = 0.0

    }

    /**
     * Starts from a copy of the window's attributes so only width, height and gravity change. In
     * portrait the width is 90% of the screen width, e.g. 1080 px gives 972; in landscape
     * getScreenHeight is used instead.
     */
    private fun applyLayoutParams() {
        val params = WindowManager.LayoutParams()
        params.copyFrom(dialog.window!!.attributes)
        if (context!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (context!!.getScreenHeight() * 0.9).toInt()
        } else {
            params.width = (context!!.getScreenWidth() * 0.9).toInt()
        }

        params.height = WindowManager.LayoutParams.MATCH_PARENT

        params.gravity = Gravity.CENTER

        dialog.window!!.attributes = params
    }


    /**
     * Setters assign a field and return the same builder for chaining; fields are readable outside
     * but writable only through them. The dialog keeps this same object, so changes made after
     * build() appear at its next setContent.
     */
    class Builder {
        var mTitle: String? = null
            private set
        var mMessage: String? = null
            private set
        var mLeftBtnTxt: String? = null
            private set
        var mRightBtnTxt: String? = null
            private set
        var mLeftBtnOnClickListener: DialogInterface.OnClickListener? = null
            private set
        var mRightBtnOnClickListener: DialogInterface.OnClickListener? = null
            private set
        var mCenterCustomerView: View? = null
            private set
        var mIsRightBtnPositive = true
            private set
        var mIsLeftBtnPositive = false
            private set
        var mIsLeftBtnEnable = true
            private set
        var mIsRightBtnEnable = true
            private set
        var mHideBottons = false
            private set
        var mIsCanceledOnTouchOutside = false
            private set
        fun setTitle(title: String): Builder {
            this.mTitle = title
            return this
        }

        fun setMessage(message: String): Builder {
            this.mMessage = message
            return this
        }

        /**
         * Omitting the listener stores null, replacing any earlier one, and a click on this button
         * then just dismisses.
         */
        fun setLeftButton(leftBtnTxt: String, mLeftBtnOnClickListener: DialogInterface.OnClickListener? = null): Builder {
            this.mLeftBtnTxt = leftBtnTxt
            this.mLeftBtnOnClickListener = mLeftBtnOnClickListener
            return this
        }

        fun setRightButton(rightBtnTxt: String, mRightBtnOnClickListener: DialogInterface.OnClickListener? = null): Builder {
            this.mRightBtnTxt = rightBtnTxt
            this.mRightBtnOnClickListener = mRightBtnOnClickListener
            return this
        }

        /**
         * Only shown when no message is set.
         */
        fun setCenterCustomerView(customeView: View): Builder {
            this.mCenterCustomerView = customeView
            return this
        }

        fun setLeftBtnPositive(mIsLeftBtnPositive: Boolean): Builder {
            this.mIsLeftBtnPositive = mIsLeftBtnPositive
            return this
        }

        fun setRightBtnPositive(mIsRightBtnPositive: Boolean): Builder {
            this.mIsRightBtnPositive = mIsRightBtnPositive
            return this
        }

        fun setLeftBtnEnable(mIsLeftBtnEnable: Boolean): Builder {
            this.mIsLeftBtnEnable = mIsLeftBtnEnable
            return this
        }

        fun setRightBtnEnable(mIsRightBtnEnable: Boolean): Builder {
            this.mIsRightBtnEnable = mIsRightBtnEnable
            return this
        }

        /**
         * Hides the whole bottom bar, whatever button texts are set.
         */
        fun hideButtons(mHideBottons: Boolean): Builder {
            this.mHideBottons = mHideBottons
            return this
        }

        /**
         * Read once in onCreateView, so changing it after the view exists has no effect on that
         * dialog.
         */
        fun setCanceledOnTouchOutside(mIsCanceledOnTouchOutside: Boolean): Builder {
            this.mIsCanceledOnTouchOutside = mIsCanceledOnTouchOutside
            return this
        }

        /**
         * Hands this builder over by reference rather than copying its values.
         */
        fun build(): CommObbelixDialog {
            val dialog = CommObbelixDialog()
            dialog.mBuilder = this
            return dialog
        }


    }

    companion object {
        private const val FRAGMENT_TAG = "comm_obbelix_dialog"
    }
}
