package com.obbelix.ailearn.lib.ui.base.backflow

import org.json.JSONObject

/**
 * An activity that takes the data a back flow carries; returns true when it has used the data.
 */
interface IBackDataHandler {
    /**
     * data may be null. Return false when the data was not used.
     */
    fun backDataCallBack(data: JSONObject?): Boolean
}
