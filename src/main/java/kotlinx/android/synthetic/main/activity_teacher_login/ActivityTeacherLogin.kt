// The views of activity_teacher_login as the Kotlin Android Extensions plugin gave them to
// TeacherLoginActivity (that compiler plugin cannot run in this Maven build).
package kotlinx.android.synthetic.main.activity_teacher_login

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obbelix.whitehorse.R

/**
 * Every property runs findViewById on each read and keeps nothing, and all assume the Activity's
 * content view is activity_teacher_login; ids come from the app module's R.
 */
val Activity.root_content_llayout: LinearLayout get() = findViewById(R.id.root_content_llayout)
val Activity.login_logo_img: ImageView get() = findViewById(R.id.login_logo_img)
val Activity.login_name_et: EditText get() = findViewById(R.id.login_name_et)
val Activity.login_pwd_et: EditText get() = findViewById(R.id.login_pwd_et)
val Activity.login_close_img: ImageView get() = findViewById(R.id.login_close_img)
val Activity.login_verify_img: ImageView get() = findViewById(R.id.login_verify_img)
val Activity.login_btn_txt: TextView get() = findViewById(R.id.login_btn_txt)
val Activity.login_error_llayout: LinearLayout get() = findViewById(R.id.login_error_llayout)
/**
 * login_error_tv and login_error_txt are two separate ids; pick by id, as the names differ only in
 * their ending.
 */
val Activity.login_error_tv: TextView get() = findViewById(R.id.login_error_tv)
val Activity.login_tip_llayout: LinearLayout get() = findViewById(R.id.login_tip_llayout)
/**
 * An ImageView, so any progress shown here is an image rather than a ProgressBar.
 */
val Activity.login_progress_img: ImageView get() = findViewById(R.id.login_progress_img)
val Activity.login_error_txt: TextView get() = findViewById(R.id.login_error_txt)
