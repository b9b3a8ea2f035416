/*
 * Wraps the Universal Image Loader singleton behind app-level calls for displaying, loading and
 * caching images. Creating an instance configures the shared loader: an md5-named unlimited disk
 * cache under the first usable app directory, and an LRU memory cache sized from the app's memory
 * class. The display and load methods normalise the URI and build default options, with disk
 * caching only for HTTP or HTTPS sources. The callback variants turn library listener events into
 * ImageLoadState objects for a single lambda. The cache helpers read, write and clear the same
 * shared memory and disk caches, so they act across every instance.
 */
package com.obbelix.ailearn.lib.imageloader

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.core.assist.ViewScaleType
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import com.nostra13.universalimageloader.core.download.ImageDownloader
import com.nostra13.universalimageloader.core.imageaware.NonViewAware
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * 图片加载器
 */
class ObbelixImageLoader private constructor(context: Context) {

    companion object {
        private const val OBBELIX_DIR = "/obbelix"
        private const val OBBELIX_IMAGES = "/obbelix/images"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_API_VERSION = "api-version"
        /**
         * 默认API版本
         */
        private const val DEFAULT_API_VERSION = "v1"
        /**
         * Target size used only by the preview displayImage, which has no view to measure.
         */
        private const val DEFAULT_WIDTH = 720
        private const val DEFAULT_HEIGHT = 1280

        /**
         * 获取实例
         */
        fun getInstance(context: Context): ObbelixImageLoader = ObbelixImageLoader(context)
    }

    init {
        val config = ImageLoaderConfiguration.Builder(context)

        //获取应用分配的内存
        val memoryClass = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass
        // One tenth of the app's memory class, in bytes; e.g. a memory class of 256 gives 256 *
        // 1024 * 1024 / 10 = 26843545 bytes for the LRU memory cache.
        val totalMemoryCacheSize = memoryClass * 1024 * 1024 / 10

        config.apply {
            denyCacheImageMultipleSizesInMemory()
            // Passing false lets getRootDir fall back to internal cache and files directories when
            // the external cache directory is unusable; the !! below throws if every candidate
            // fails.
            val cacheDir = getRootDir(context, OBBELIX_IMAGES, false)
            // Cache files are named by the md5 of the image URI, so the disk cache helpers further
            // down must be given the same URI string that was loaded to find a file.
            val diskCache = UnlimitedDiskCache(File(cacheDir!!.absolutePath), null, object : FileNameGenerator {
                override fun generate(uri: String?): String {
                    return md5(uri!!)
                }
            })

            diskCache(diskCache)
            diskCacheSize(1024 * 1024 * 100) //设置文件缓存大小为100M
            imageDownloader(BaseImageDownloader(context))
            memoryCache(LruMemoryCache(totalMemoryCacheSize))
            memoryCacheSize(totalMemoryCacheSize)
            tasksProcessingOrder(QueueProcessingType.FIFO)
            threadPoolSize(4) //设置缓存池个数
        }

        // The library loader is a single shared object configured here, so every getInstance call
        // reconfigures the same ImageLoader instance.
        ImageLoader.getInstance().init(config.build())
    }

    /**
     * 获取图片加载器
     */
    private fun getImageLoader(): ImageLoader {
        return ImageLoader.getInstance()
    }

    /**
     * 获取默认设置
     *
     * @param defaultResId 默认显示图片ResId
     * @param isCacheOnDisk 是否备份缓存至磁盘
     */
    private fun getDefaultOptions(defaultResId: Int, isCacheOnDisk: Boolean): DisplayImageOptions {
        return DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultResId)// 加载URL为空时显示
                .showImageOnLoading(defaultResId)// 加载URL异常时显示
                .showImageOnFail(defaultResId)// 加载失败时显示
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(isCacheOnDisk)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片的解码类型
                .displayer(SimpleBitmapDisplayer())
                .build()// 构建完成
    }

    /**
     * 是否缓存至磁盘
     */
    private fun isCacheOnDisk(uri: String?): Boolean {
        // Only network images are also kept on disk; file, content, assets and other schemes are
        // cached in memory only.
        var isCacheOnDisk = false
        when (ImageDownloader.Scheme.ofUri(uri)) {
            ImageDownloader.Scheme.HTTP -> isCacheOnDisk = true
            ImageDownloader.Scheme.HTTPS -> isCacheOnDisk = true
            else -> {
            }
        }
        return isCacheOnDisk
    }

    /**
     * 显示图片
     *
     * @param uri 图片iri
     * @param imageView 指定ImageView
     * @param defaultResId 默认显示图片ResId
     */
    fun displayImage(uri: String, imageView: ImageView, defaultResId: Int) {
        val url: String? = if (uri.startsWith("/")) {
            ImageDownloader.Scheme.FILE.wrap(uri)
        } else {
            uri
        }

        // The disk cache decision uses the raw uri, so a local path never counts as HTTP and is
        // not disk cached.
        getImageLoader().displayImage(url, imageView, getDefaultOptions(defaultResId, isCacheOnDisk(uri)))
    }

    /**
     * 显示图片
     *
     * @param uri 图片iri
     * @param imageView 指定ImageView
     */
    fun displayImage(uri: String, imageView: ImageView) {
        // Falls back to the shared thumbnail placeholder for empty, loading and failed states.
        displayImage(uri, imageView, R.mipmap.comm_feedlist_thumbnail_default)
    }

    /**
     * 显示预览图片
     * @param uri 携带预览操作的图片URI
     * @param imgUrl 需要显示图片URL
     * @param action 状态回调
     */
    fun displayImage(uri: String, imgUrl: String, action: ((imageLoadState: ImageLoadState) -> Unit)?) {
        // The loaded image goes to a view-less target of 720x1280 fitted inside, keyed by imgUrl,
        // while the data itself is fetched from uri; the result is only seen through the callback.
        val imageAware = NonViewAware(imgUrl, ImageSize(DEFAULT_WIDTH, DEFAULT_HEIGHT), ViewScaleType.FIT_INSIDE)
        // Each listener event builds a new ImageLoadState whose status names the event, filling in
        // only the one matching field: failure reason, bitmap or progress.
        getImageLoader().displayImage(uri, imageAware, getDefaultOptions(R.mipmap.comm_feedlist_thumbnail_default,
                isCacheOnDisk(uri)), object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View?) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_STARTED))
            }

            override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_FAILED).apply {
                    failedReason = failReason
                })
            }

            override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_COMPLETED).apply {
                    bitmap = loadedImage
                })
            }

            override fun onLoadingCancelled(imageUri: String, view: View?) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_CANCELED))
            }
        }, object : ImageLoadingProgressListener {
            override fun onProgressUpdate(imageUri: String?, view: View?, current: Int, total: Int) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_PROGRESS_UPDATE).apply {
                    // Percent of bytes received, truncated; e.g. current 512 of total 2048 gives
                    // 25.
                    progress = (current.toFloat() / total * 100).toInt()
                })
            }
        })
    }

    /**
     * 显示图片
     *
     * @param uri 图片iri
     * @param imageView 指定ImageView
     */
    fun displayImageByContentProvider(uri: String, imageView: ImageView) {
        // Uses the uri as given, with no path wrapping and with disk caching always off.
        getImageLoader().displayImage(uri, imageView, getDefaultOptions(R.mipmap.comm_feedlist_thumbnail_default, false))
    }

    /**
     * 加载图片
     *
     * @param uri 图片Uri
     * @param action 加载状态回调
     */
    fun loadImage(uri: String, width: Int, height: Int, action: ((imageLoadState: ImageLoadState) -> Unit)?) {
        val url: String? = if (uri.startsWith("/")) {
            ImageDownloader.Scheme.FILE.wrap(uri)
        } else {
            uri
        }

        // A zero width or height drops the target size and passes null, leaving the size choice to
        // the library.
        val imgSize = if (width == 0 || height == 0) null else ImageSize(width, height)

        // Unlike displayImage this decodes without any view and reports started, failed, completed
        // and cancelled states; there is no progress listener here.
        getImageLoader().loadImage(url, imgSize, getDefaultOptions(R.mipmap.comm_feedlist_thumbnail_default,
                isCacheOnDisk(uri)), object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View?) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_STARTED))

            }

            override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_FAILED).apply {
                    failedReason = failReason
                })

            }

            override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_COMPLETED).apply {
                    bitmap = loadedImage
                })
            }

            override fun onLoadingCancelled(imageUri: String, view: View?) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_CANCELED))
            }
        })
    }

    /**
     * 加载图片
     *
     * @param uri 图片Uri
     * @param action 加载状态回调
     */
    fun loadImage(uri: String, action: (imageLoadState: ImageLoadState) -> Unit) {
        var newUri = uri.replace("{$KEY_API_VERSION}", DEFAULT_API_VERSION)

        loadImage(newUri, 0, 0, action)
    }

    /**
     * 显示图片
     *
     * @param uri 图片iri
     */
    fun displayImageByAssets(uri: String, imageView: ImageView) {
        val url = ImageDownloader.Scheme.ASSETS.wrap(uri)
        getImageLoader().displayImage(url, imageView)
    }

    /**
     * 是否有大图硬盘缓存
     *
     * @param imageKey 图片key
     */
    fun isDiskCache(imageKey: String?): Boolean {
        // A null key is reported as not cached without touching the disk cache.
        if (imageKey == null)
            return false
        val file = getImageLoader().diskCache.get(imageKey)
        // The cache lookup may return a path that does not exist on disk, so existence and being a
        // regular file are both checked.
        if (file != null && file.isFile && file.exists()) {
            return true
        }
        return false
    }

    /**
     * 从硬盘获取Bitmap
     *
     * @param imageKey 图片key
     */
    fun getDiskCache(imageKey: String?): Bitmap? {
        if (imageKey == null)
            return null
        val file = getImageLoader().diskCache.get(imageKey)
        // Decodes the cached file fully at its stored size; returns null when there is no cached
        // file for the key.
        return if (file != null && file.isFile && file.exists()) {
            BitmapFactory.decodeFile(file.absolutePath)
        } else null
    }

    /**
     * 保存图片到硬盘
     *
     * @param imageKey 图片key
     * @return 是否保存成功
     */
    fun saveBitmapToDiskCache(imageKey: String?, bitmap: Bitmap?): Boolean {
        // Null keys, null bitmaps and recycled bitmaps are rejected before touching the cache,
        // since a recycled bitmap cannot be written.
        if (imageKey == null || bitmap == null || bitmap.isRecycled) {
            return false
        }
        val diskCache = getImageLoader().diskCache
        try {
            // The result is whatever the disk cache reports; an IOException is printed and turned
            // into false.
            return diskCache.save(imageKey, bitmap)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * 清楚硬盘的指定的缓存图片
     *
     * @param imageKey 图片key
     * @return 是否清除成功
     */
    fun clearDiskCache(imageKey: String?): Boolean {
        if (imageKey == null)
            return false
        val diskCache = getImageLoader().diskCache
        // Removes only the file for this key; the same image may still be held in the memory
        // cache.
        return diskCache.remove(imageKey)
    }

    /**
     * 清楚全部硬盘缓存
     */
    fun clearDiskCache() {
        //清除全部硬盘缓存
        getImageLoader().clearDiskCache()
    }

    fun clearMemoryCache() {
        //清除内存缓存
        getImageLoader().clearMemoryCache()
    }

    fun destroy() {
        // Acts on the shared loader, so it affects every ObbelixImageLoader instance.
        getImageLoader().destroy()
    }

    /**
     * 从内存缓存中获取图片
     *
     * @param key 图片key
     */
    fun getBitmapFromMemoryCache(key: String): Bitmap? {
        // An empty key returns null without querying the memory cache.
        return if (TextUtils.isEmpty(key)) {
            null
        } else getImageLoader().memoryCache.get(key)
    }

    /**
     * 从内存缓存中移除图片
     *
     * @param key 图片key
     */
    fun removeBitmapFromMemoryCache(key: String) {
        // Unlike the getter, the key is passed to the cache without an empty check.
        getImageLoader().memoryCache.remove(key)
    }


    /**
     * 显示图片
     *
     * @param uri 图片iri
     * @param imageView 指定ImageView
     * @param defaultResId 默认显示图片ResId
     * @param action 加载状态回调
     */
    fun displayImage(uri: String, imageView: ImageView, defaultResId: Int, action: ((imageLoadState: ImageLoadState) -> Unit)?) {
        // Same URI handling and options as the three-argument displayImage, plus state callbacks
        // for the target view; there is no progress listener.
        val url: String? = if (uri.startsWith("/")) {
            ImageDownloader.Scheme.FILE.wrap(uri)
        } else {
            uri
        }

        getImageLoader().displayImage(url, imageView, getDefaultOptions(defaultResId,
                isCacheOnDisk(uri)), object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View?) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_STARTED))
            }

            override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_FAILED).apply {
                    failedReason = failReason
                })
            }

            override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_COMPLETED).apply {
                    bitmap = loadedImage
                })
            }

            override fun onLoadingCancelled(imageUri: String, view: View?) {
                action?.invoke(ImageLoadState(ImageLoadingStatus.LOAD_CANCELED))
            }
        })
    }

    /**
     * Tries candidates in order: external cache dir, then, when isCacheOnExternalStorage is false,
     * internal cache dir and files dir, each with cacheChildDir appended and created if needed.
     * Returns the first that is usable; otherwise, if external storage is mounted, the child under
     * its root, else the last result, which may be null.
     */
    private fun getRootDir(context: Context?, cacheChildDir: String, isCacheOnExternalStorage: Boolean): File? {
        var cacheDir: File? = null
        if (context != null) {
            cacheDir = makeFile(context.externalCacheDir, cacheChildDir)
            if (cacheDir != null) {
                return cacheDir
            }
            if (!isCacheOnExternalStorage) {
                //内部存储次选
                cacheDir = makeFile(context.cacheDir, cacheChildDir)
                if (cacheDir != null) {
                    return cacheDir
                }
                //内部存储最次施选
                cacheDir = makeFile(context.filesDir, cacheChildDir)
                if (cacheDir != null) {
                    return cacheDir
                }
            }
        }

        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            //外部存储优先
            makeFile(Environment.getExternalStorageDirectory(), cacheChildDir)

        } else cacheDir
    }

    /**
     * 计算md5值
     */
    private fun md5(key: String): String {
        // Hashes the UTF-8 bytes of the key and returns 32 lowercase hex characters; any error is
        // printed and caught.
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(key.toByteArray())
            val bytes = digest.digest()

            val sb = StringBuffer()
            for (i in bytes.indices) {
                // Masking with 0xFF makes the byte unsigned (0..255), and single digits get a
                // leading zero, e.g. byte 0x0A gives "a" then "0a", so every byte adds exactly two
                // characters.
                var tmp = Integer.toHexString(bytes[i].toInt() and 0xFF)
                if (tmp.length < 2) {
                    tmp = "0" + tmp
                }
                sb.append(tmp)
            }
            return sb.toString()
        } catch (t: Throwable) {
            t.printStackTrace()
            return ""
        }

    }

    /**
     * Returns the child directory when the parent is usable and the child either exists already or
     * can be created; null in every other case.
     */
    private fun makeFile(parent: File?, child: String): File? {
        if (!isAvailableDirectory(parent)) {
            return null
        }
        val file = File(parent, child)
        return if (!file.exists() && !file.mkdirs()) {
            null
        } else file

    }

    /**
     * A directory whose entries cannot be listed, or that cannot be read or written, is
     * unavailable; an empty one is fine.
     */
    private fun isAvailableDirectory(file: File?): Boolean {
        // A null, missing or non-directory path is rejected before listing it or checking
        // permissions.
        return if (file == null || !file.exists() || !file.isDirectory)
        //检测目录是否存在，再检测目录内容及读写权限
        {
            false
        } else file.listFiles() != null && file.canRead() && file.canWrite()
    }

}
