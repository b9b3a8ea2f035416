/*
 * Models one analytics event and serializes it as a single JSON line. Callers add string
 * arguments, then submitForRecord or add hands the event to EventSubmitter, which stamps
 * sequenceNumber before calling toString.
 */
package com.obbelix.ailearn.android.event

import com.obbelix.ailearn.android.event.upload.EventSubmitter
import java.io.Serializable
import org.json.JSONObject

class UserEvent(eventName:String) : Serializable{

    private val studentEventNamePrefix = "app.aixue.student."
    private val teacherEventNamePrefix = "app.aixue.teacher."
    private var lineType = "record"
    internal var sequenceNumber: Long = 0//在EventSubmitter中赋值
    private var eventMTS = System.currentTimeMillis()
    private val eventArgs: MutableMap<String, String> by lazy { mutableMapOf<String, String>() }
    /**
     * The constructor argument is given a prefix chosen once, at construction, by
     * EventSubmitter.isEnabled().
     */
    private var eventName = if(EventSubmitter.isEnabled()){studentEventNamePrefix} else { teacherEventNamePrefix} + eventName


    /**
     * Null values are dropped, and a repeated key overwrites the earlier value.
     */
    fun addEventArgs(key: String, value: String?) {
        if (value != null)
            eventArgs.put(key, value)
    }


    fun removeEventArgs(key: String) {
        eventArgs.remove(key)
    }

    fun getEventArgValue(key:String):String?{
        return eventArgs[key]
    }

    fun submitForRecord(){
       EventSubmitter.submit(this)
    }
    /**
     * 向服务器打点
     */
    fun add() {
        EventSubmitter.submit(this)
    }

    override fun toString(): String {
        var args: JSONObject
        val json = JSONObject()
        json.put("line_type", lineType)
        json.put("sequence_number", sequenceNumber)
        json.put("event_mts", eventMTS)
        json.put("event_name", eventName)

        args = JSONObject()
        // Arguments are copied into a nested object; with none added, event_args is {}.
        for ((k, v) in eventArgs) args.put(k, v)
        json.put("event_args", args)

        return json.toString()
    }

}
