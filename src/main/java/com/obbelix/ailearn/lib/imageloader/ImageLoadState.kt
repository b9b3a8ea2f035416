/*
 * Holds the latest image load status plus its failure reason, decoded bitmap or percent progress.
 */
package com.obbelix.ailearn.lib.imageloader

import android.graphics.Bitmap
import com.nostra13.universalimageloader.core.assist.FailReason

/**
 * 图片加载状态容器
 */
data class ImageLoadState(var status: ImageLoadingStatus) {
    var failedReason: FailReason? = null
    var bitmap: Bitmap? = null
    var progress: Int = 0

}
