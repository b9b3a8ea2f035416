/*
 * Finds env_list in the fragment's view on each read, once that view exists.
 */
package kotlinx.android.synthetic.main.fragment_switch_env

import android.app.Fragment
import android.widget.ListView
import com.obbelix.obbelix_env.R

val Fragment.env_list: ListView
    get() = view.findViewById(R.id.env_list)
