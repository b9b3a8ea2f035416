/*
 * Pairs an event log file with its common-arguments file so that both can be inspected or deleted
 * together; the companion finds the args file beside a log file.
 */
package com.obbelix.ailearn.android.event.upload

import java.io.File
import java.util.regex.Pattern

class LogFilePair(val argsFile: File, val logFile: File) {

    override fun toString(): String {
        return "argsFile: " + argsFile.name + ", len = " + argsFile.length() + ", logFile: " + logFile.name + ", len = " + logFile.length()
    }

    /**
     * 删除args文件和event文件
     */
    fun deleteFiles() {
        argsFile.delete()
        logFile.delete()
    }

    companion object FINDER {

        private val logFilePattern = Pattern.compile("event_\\w+\\.log")

        /**
         * 获取日志文件对应的公参文件
         */
        fun findArgsFile(logFile: File): File? {
            val logName = logFile.name
            if (!logFilePattern.matcher(logName).matches()) {
                return null
            }
            // Example: event_ab12.log maps to event_ab12.args in the same directory; since \w+
            // matches no dots, indexOf finds the dot before log.
            val index = logName.indexOf(".")
            val argsName = logName.substring(0, index)
            val args = File(logFile.parent, argsName + ".args")
            return if (!args.exists()) null else args
        }
    }

}
