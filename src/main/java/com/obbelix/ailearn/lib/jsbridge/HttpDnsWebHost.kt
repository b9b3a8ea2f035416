/*
 * Builds the HttpDNS host list from EnvManager's web host URL; a URL without a host gives an empty
 * list.
 */
package com.obbelix.ailearn.lib.jsbridge

import android.net.Uri
import com.obbelix.obbelix_env.EnvManager

/**
 * 需要HttpDNS预解析的web域名
 */
object HttpDnsWebHost {

    @JvmStatic
    fun getHosts(): ArrayList<String> {
        val hosts = ArrayList<String>()
        Uri.parse(EnvManager.getWebHost()).host?.let { hosts.add(it) }
        return hosts
    }
}
