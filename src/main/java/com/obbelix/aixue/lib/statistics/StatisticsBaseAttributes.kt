/*
 * Carries a flat string map of user and app attributes, which StatisticsManager passes to MTA as
 * environment attributes and to Bugly as user data. Builder writes fixed keys, and
 * StatisticsManager.trackKeyValueEvent later reads "userId" back from the map.
 */
package com.obbelix.aixue.lib.statistics

class StatisticsBaseAttributes {

    private var map: Map<String, String>? = null

    class Builder {
        private val map = mutableMapOf<String, String>()

        /**
         * Calling a setter twice overwrites the earlier value under the same key.
         */
        fun setUserId(uId: String): Builder {
            map["userId"] = uId
            return this
        }

        fun setAppVersion(appVersion: String): Builder {
            map["appVersion"] = appVersion
            return this
        }

        fun setSchoolName(schoolName: String): Builder {
            map["schoolName"] = schoolName
            return this
        }

        fun setClassName(className: String): Builder {
            map["className"] = className
            return this
        }

        /**
         * The value is stored under the "classId" key.
         */
        fun setClassId(userName: String): Builder {
            map["classId"] = userName
            return this
        }

        fun build(): StatisticsBaseAttributes {
            val attributes = StatisticsBaseAttributes()
            // The built object receives the builder's own mutable map, not a copy, so setters
            // called later on the same Builder also change the built attributes.
            attributes.map = map
            return attributes
        }

    }

    fun getMap() = map

    fun setMap(map: Map<String, String>?) {
        this.map = map
    }

    companion object
}
