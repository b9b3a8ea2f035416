/*
 * Checks a url against the ad_block_hosts string array; a null url or one without a host is never
 * an ad.
 */
package com.obbelix.ailearn.lib.jsbridge

import android.content.Context
import android.net.Uri

/**
 * 广告过滤：url的域名是广告域名或其子域名时视为广告
 */
object ADFilterTool {

    @JvmStatic
    fun hasAd(context: Context, url: String?): Boolean {
        val host = Uri.parse(url ?: return false).host ?: return false
        // Matches whole labels: with entry ad.test, x.ad.test matches but badad.test does not.
        return context.resources.getStringArray(R.array.ad_block_hosts).any { host == it || host.endsWith(".$it") }
    }
}
