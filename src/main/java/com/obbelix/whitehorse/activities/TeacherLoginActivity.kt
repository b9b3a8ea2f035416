/*
 * Shows the teacher sign-in screen. It pre-fills saved credentials and enables the login button
 * only while both fields hold enough text. On click it checks the input, then sends the username
 * with an MD5-hashed password through the teacher API. On a zero status it stores the
 * DES-encrypted password and the profile through AppAccountManager, starts the Intent passed in
 * the extra and finishes. A global-layout listener slides the root layout up while the soft
 * keyboard is open, and a local broadcast receiver registered in onCreate and removed in onDestroy
 * can also forward to that Intent.
 */
package com.obbelix.whitehorse.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.nineoldandroids.animation.ObjectAnimator
import com.obbelix.account.AppAccountManager
import com.obbelix.ailearn.android.log.Logger
import com.obbelix.ailearn.lib.extensions.JsonUtil
import com.obbelix.ailearn.lib.extensions.desDecrypt
import com.obbelix.ailearn.lib.extensions.desEncrypt
import com.obbelix.ailearn.lib.extensions.md5Encrypt
import com.obbelix.ailearn.lib.extensions.setStatusTranslucent
import com.obbelix.ailearn.lib.imageloader.ImageLoadingStatus
import com.obbelix.ailearn.lib.imageloader.ObbelixImageLoader
import com.obbelix.ailearn.lib.ui.base.BaseActivity
import com.obbelix.aixue.android.lib.networking.ApiClient
import com.obbelix.aixue.android.lib.networking.rx.DisposableManager
import com.obbelix.whitehorse.R
import com.obbelix.whitehorse.StatisticsHelper
import com.obbelix.whitehorse.api.TeacherApi
import com.obbelix.whitehorse.homework.grade.DisplayUtil
import com.obbelix.whitehorse.model.TeacherProfile
import com.obbelix.whitehorse.utils.RequestHelper
import com.obbelix.obbelix_env.EnvManager
import com.obbelix.obbelix_env.SwitchEnvFragment
import kotlinx.android.synthetic.main.activity_teacher_login.*
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap

class TeacherLoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Distance in pixels the root layout is shifted upward while the keyboard is shown; recomputed
     * on every layout pass that detects the keyboard.
     */
    private var scrollHeight: Int = 0
    /**
     * Intent started after a successful login or on the after-relogin broadcast; when the caller
     * passed no extra it is null and the activity only finishes.
     */
    private var nextActivityIntent: Intent? = null

    /**
     * Handles only the two actions added to intentFilter in onCreate; the after-relogin action
     * starts nextActivityIntent, if present, and closes this screen.
     */
    private val switchOfflineReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action_switch_to_offlineclass_before_relogin" -> {

                }
                "action_switch_to_offlineclass_after_relogin" -> {
                    nextActivityIntent?.let {
                        startActivity(it)
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Filled with both action strings in onCreate before the receiver is registered with it.
     */
    private val intentFilter = IntentFilter()

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the layout is set, so the receiver and the login callback can use it
        // whenever they fire.
        nextActivityIntent = intent.getParcelableExtra(EXTRA_NEXT_ACTIVITY_INTENT)
        setStatusTranslucent()
        setContentView(R.layout.activity_teacher_login)
        // Must run after setContentView because it touches the synthetic view properties; it also
        // pre-fills the fields.
        setupListeners()
        initSwitchEnv()
        intentFilter.addAction("action_switch_to_offlineclass_before_relogin")
        intentFilter.addAction("action_switch_to_offlineclass_after_relogin")
        // Registered with the in-process LocalBroadcastManager, so only broadcasts sent through it
        // arrive here.
        LocalBroadcastManager.getInstance(this).registerReceiver(switchOfflineReceiver, intentFilter)
    }

    fun initSwitchEnv() {
        // The long-press on the logo that opens the environment switcher is attached only in the
        // dev environment.
        if (EnvManager.isDevEnv()) {
            login_logo_img.setOnLongClickListener {
                SwitchEnvFragment.newInstance().show(fragmentManager, "switchEnvFragment")
                true
            }
        }
    }


    companion object {
        /**
         * Key under which callers pass the Intent to start after login, read as a Parcelable in
         * onCreate.
         */
        const val EXTRA_NEXT_ACTIVITY_INTENT = "extra_success_launcher_activity_intent"
    }

    /**
     * Sends clicks of the root layout, login button, clear icon and captcha image to onClick,
     * keeps the button state in step with both fields, starts keyboard tracking and fills in the
     * saved name and decrypted password.
     */
    private fun setupListeners() {
        root_content_llayout.setOnClickListener(this)
        login_btn_txt.setOnClickListener(this)
        login_close_img.setOnClickListener(this)
        login_close_img.setOnClickListener(this)
        login_verify_img.setOnClickListener(this)

        login_name_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    // An empty name hides the clear icon and disables the button whatever the
                    // password holds.
                    login_close_img.visibility = View.GONE
                    login_btn_txt.isEnabled = false
                } else {
                    if (login_close_img.visibility != View.VISIBLE) {
                        login_close_img.visibility = View.VISIBLE
                    }
                    // Enabled only when the password has at least six characters; for example, a
                    // five-character password leaves the button disabled, matching the lower bound
                    // in isValidPassword.
                    login_btn_txt.isEnabled = with(login_btn_txt) {
                        return@with when {
                            login_pwd_et.text == null -> false
                            TextUtils.isEmpty(login_pwd_et.text.toString()) -> false
                            login_pwd_et.text.toString().length <= 5 -> false
                            else -> true
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //do nothing
            }
        })
        login_pwd_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    login_btn_txt.isEnabled = false
                } else {
                    // Mirror of the name watcher: here s is the password, so its length is checked
                    // directly and the name only for emptiness.
                    login_btn_txt.isEnabled = with(login_btn_txt) {
                        return@with when {
                            login_name_et.text == null -> false
                            TextUtils.isEmpty(login_name_et.text.toString()) -> false
                            s.toString().length <= 5 -> false
                            else -> true
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //do nothing
            }
        })
        registerLayoutListener()
        // Set after both watchers are attached, so the pre-filled text runs through them and the
        // button starts in the matching enabled state.
        login_name_et.setText(AppAccountManager.getUserName())
        // The stored password is DES-encrypted in onSuccess and decrypted here with the same key;
        // nothing is filled when no password is stored.
        if (!TextUtils.isEmpty(AppAccountManager.getPassword()))
            login_pwd_et.setText(desDecrypt(AppAccountManager.getPassword(), "<des-key>"))


    }

    /**
     * Window position of the login button, taken once on the first keyboard-open pass; a y value
     * (index 1) of 0 means it has not been taken yet.
     */
    var location: IntArray = IntArray(2)

    private fun registerLayoutListener() {
        root_content_llayout.viewTreeObserver.addOnGlobalLayoutListener(viewListener)

    }

    /**
     * Runs on every global layout change of the root layout. It compares the root view height with
     * the bottom of the visible window frame and treats a difference above 100 pixels as the
     * keyboard being open.
     */
    internal var viewListener: ViewTreeObserver.OnGlobalLayoutListener? = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            //判断窗口可见区域大小
            val r = Rect()
            findViewById<LinearLayout>(R.id.root_content_llayout).getWindowVisibleDisplayFrame(r)
            //如果屏幕高度和Window可见区域高度差值则认为键盘弹出
            val root_content_llayout = findViewById<LinearLayout>(R.id.root_content_llayout)
            val screenHeight = root_content_llayout.rootView.height
            // For example, a root height of 1920 and a visible bottom of 1100 give 820, so the
            // keyboard branch runs; when the difference is 100 or less, the layout animates back
            // to translationY 0.
            val heightDifference = screenHeight - r.bottom
            // For this Build.PRODUCT value the offset adds 100 pixels instead of subtracting it.
            if (Build.PRODUCT == "BAH") {
                if (heightDifference > 100) {
                    if (location[1] == 0) {
                        login_btn_txt.getLocationInWindow(location)
                    }
                    // Button y minus the visible height, plus 100. For example, y 1500, display
                    // height 1920 and difference 820 give 1500 - 1100 + 100 = 500, so the layout
                    // moves up 500.
                    scrollHeight = location[1] - (windowManager.defaultDisplay.height - heightDifference) + 100
                    val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.root_content_llayout), "translationY", -scrollHeight.toFloat())
                    animator.duration = 500
                    animator.start()
                } else {
                    val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.root_content_llayout), "translationY", 0f)
                    animator.duration = 500
                    animator.start()
                }
            } else {
                if (heightDifference > 100) {
                    if (location[1] == 0) {
                        login_btn_txt.getLocationInWindow(location)
                    }
                    // Here 100 is subtracted, or 200 while the password field has focus. With the
                    // same numbers the shift is 300, or 200 with the password focused.
                    scrollHeight = location[1] - (windowManager.defaultDisplay.height - heightDifference) - 100

                    if (login_pwd_et.isFocused) {
                        scrollHeight = location[1] - (windowManager.defaultDisplay.height - heightDifference) - 200
                    }
                    // The value is negated so that a positive scrollHeight moves the layout up;
                    // each pass starts a new 500 ms animation.
                    val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.root_content_llayout), "translationY", -scrollHeight.toFloat())
                    animator.duration = 500
                    animator.start()
                } else {
                    val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.root_content_llayout), "translationY", 0f)
                    animator.duration = 500
                    animator.start()
                }
            }
        }

    }

    /**
     * Checks the name first, then the password, and stops at the first failure, showing its
     * message with a zero top margin on the button; returns true only when both pass.
     */
    private fun validateInput(): Boolean {
        with(login_name_et) {
            if (this.text == null || TextUtils.isEmpty(this.text.toString())) {
                showErrorTip("请输入用户名", 0, true)
                return false
            }
        }
        with(login_pwd_et) {
            if (this.text == null || TextUtils.isEmpty(this.text.toString())) {
                showErrorTip("请输入密码", 0, true)
                return false
            } else if (!isValidPassword(login_pwd_et.text.toString())) {
                showErrorTip("请输入6－20位长度的密码", 0, true)
                return false
            }
        }
        return true
    }

    /**
     * The login button reaches login only after validateInput passes, so login always gets a
     * non-empty name and a password of 6 to 20 characters.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_btn_txt -> {
                if (validateInput()) {//输入有效
                    val name = login_name_et.text.toString()
                    val password = login_pwd_et.text.toString()
                    login(name, password)
                }
            }
            R.id.login_close_img -> {
                // Clearing both fields also fires their watchers, which disable the login button.
                login_name_et.setText("")
                login_pwd_et.setText("")
                // Hides the error row and sets the login button's top margin to 45 dp.
                showErrorTip("", 45, false)
                login_close_img.visibility = View.GONE
            }
            R.id.login_verify_img -> {
                refreshCaptcha()
            }
            R.id.root_content_llayout -> {
                // Null makes hideKeyboard use whichever view currently has focus.
                hideKeyboard(null)
            }
        }
    }

    /**
     * Hides the soft keyboard for the given view's window, or for the focused view when none is
     * given, and does nothing when neither exists; only the focused-view path passes
     * HIDE_NOT_ALWAYS.
     */
    private fun hideKeyboard(view: View?) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            val focusView = currentFocus
            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt", "MissingSuperCall")
    override fun onDestroy() {
        // removeOnGlobalLayoutListener exists only from Jelly Bean onward, hence the version check
        // before detaching the layout listener.
        if (viewListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            root_content_llayout.viewTreeObserver.removeOnGlobalLayoutListener(viewListener)
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(switchOfflineReceiver)
        // Clears the shared DisposableManager instance before the activity is torn down.
        DisposableManager.INSTANCE.clear()
        super.onDestroy()
    }

    @SuppressLint("StaticFieldLeak")
    private fun login(name: String, password: String) {
        val params = LinkedHashMap<String, String>()
        params["username"] = name
        params["password"] = md5Encrypt(password)
        Log.d("cookie-", "before login")
        showLoadingState("正在登录...", true)

        val apiService = ApiClient.createService(TeacherApi::class.java)
        RequestHelper.subscribe(apiService.login(params), object : RequestHelper.EmptyCallback<TeacherProfile>() {

            @Throws(JSONException::class)
            override fun onSuccess(teacher: TeacherProfile?) {
                if (teacher != null) {
                    if (teacher.status == 0) {
                        showLoadingState("登录成功", false)
                        AppAccountManager.login(desEncrypt(password, "<des-key>"), JSONObject(JsonUtil.toJson(teacher)))
                        StatisticsHelper.reportAppLaunch()
                        nextActivityIntent?.let { startActivity(it) }
                        finish()
                    } else {
                        showLoadingState(teacher.msg, false)
                    }
                }
            }

            // Stops the spinner, then shows the throwable's message, or a generic failure text
            // when the message is null.
            override fun onError(throwable: Throwable?) {
                showLoadingState("", false)
                showErrorTip(throwable!!.message ?: "登录失败", 0, true)
            }
        })
    }

    /**
     * Shows or hides the error row and always sets the login button's top margin to marginSize dp,
     * so callers pass 0 when showing an error and 45 when clearing it.
     */
    private fun showErrorTip(tipText: String, marginSize: Int, show: Boolean) {
        if (show) {
            login_error_llayout.visibility = View.VISIBLE
            login_error_tv.text = tipText
        } else {
            login_error_llayout.visibility = View.GONE
        }
        val paramsBtnLogin = login_btn_txt.layoutParams as LinearLayout.LayoutParams
        paramsBtnLogin.topMargin = DisplayUtil.dp2px(this, marginSize)
        login_btn_txt.layoutParams = paramsBtnLogin
    }

    @SuppressLint("StaticFieldLeak")
    private fun refreshCaptcha() {
        val captcha_url = EnvManager.getApiHost() + "/captcha"

        ObbelixImageLoader.getInstance(applicationContext).loadImage(captcha_url + "?width=" + randomSixNum()) {
            if (it.status == ImageLoadingStatus.LOAD_COMPLETED) {
                if (it.bitmap != null) {
                    login_verify_img.setImageBitmap(it.bitmap)
                    Logger.error("onLoadingComplete")
                }
            }
        }
    }

    /**
     * Math.random() in [0, 1) is scaled to [1, 10) and then multiplied by 100000; for example, 0.5
     * gives 550000.0, returned through Double.toString with its fraction.
     */
    fun randomSixNum(): String {
        return ((Math.random() * 9 + 1) * 100000).toString()
    }


    /**
     * With show true it spins the progress icon with a linear rotation and indents the text 12 dp.
     * With false it hides the icon, removes the indent and shows the text for 1500 ms before
     * hiding the tip row. Any running animation is cleared first.
     */
    private fun showLoadingState(tipText: String?, show: Boolean) {
        login_progress_img.clearAnimation()
        val paramBwlow = login_error_txt.layoutParams as LinearLayout.LayoutParams
        if (show) {
            login_progress_img.visibility = View.VISIBLE
            val rotateAima = AnimationUtils.loadAnimation(this, R.anim.teacher_login_rotate)
            val lir = LinearInterpolator()
            rotateAima.interpolator = lir
            login_progress_img.startAnimation(rotateAima)
            paramBwlow.leftMargin = resources.getDimension(R.dimen.dp12).toInt()
            login_error_txt.layoutParams = paramBwlow
            login_error_txt.text = tipText
            login_tip_llayout.visibility = View.VISIBLE
        } else {
            login_progress_img.visibility = View.GONE
            paramBwlow.leftMargin = 0
            login_error_txt.layoutParams = paramBwlow
            login_error_txt.text = tipText
            login_tip_llayout.visibility = View.VISIBLE
            login_tip_llayout.postDelayed({ login_tip_llayout.visibility = View.GONE }, 1500)
        }
    }

    /**
     * Accepts only lengths 6 through 20 inclusive; null or empty input fails at once.
     */
    private fun isValidPassword(password: String?): Boolean {
        if (password == null || password.isEmpty()) return false
        return password.length in 6..20
    }
}
