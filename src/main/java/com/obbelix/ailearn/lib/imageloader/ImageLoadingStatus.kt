/*
 * States of an image load: started, progress update, and the endings completed, failed or
 * canceled.
 */
package com.obbelix.ailearn.lib.imageloader

/**
 * 图片加载状态
 */
enum class ImageLoadingStatus {
    LOAD_STARTED, LOAD_FAILED, LOAD_COMPLETED, LOAD_CANCELED, LOAD_PROGRESS_UPDATE
}
