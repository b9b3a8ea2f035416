/*
 * Resolves subject lists and subject names from a SubjectBean, and loads that bean for a user id
 * either by blocking until a timeout or through a callback backed by a per-user shared file cache.
 * The lookup helpers read default_subjects or app_subjects and show the same toast when no list is
 * found. They return null or fixed fallback strings instead of throwing. The callback loader saves
 * the bean to the cache after a successful request, so later calls for the same uId read the cache
 * instead of the network.
 */
package com.obbelix.ailearn.lib.common

import android.content.Context
import com.obbelix.ailearn.lib.cache.SharedFileCacheManager
import com.obbelix.ailearn.lib.common.model.BaseSubjectBean
import com.obbelix.ailearn.lib.common.model.SubjectBean
import com.obbelix.ailearn.lib.common.request.StudentCommRequest
import com.obbelix.ailearn.lib.common.utils.BlockingTaskHelper
import com.obbelix.ailearn.lib.extensions.showToast
import com.obbelix.aixue.android.lib.networking.rx.subscribeWithCallback
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 *  科目获取帮助类
 */
object SubjectHelper {

    /**
     * Cache key used by the existence check, the read and the save, so all three must keep using
     * the same value for each uId.
     */
    private val keySubjectCache = "SubjectCacheKey"

    /**
     * 根据认证当前的subject中获取全部（默认）的学科
     */
    @JvmStatic
    fun getDefaultSubjects(context: Context, it: SubjectBean?): List<BaseSubjectBean>? {
        val subjectList = it?.default_subjects
        if (subjectList == null) {
            context.showToast("获取学科失败，请尝试重新打开桌面获取")
        }
        return subjectList
    }

    /**
     * 根据appType获取对应的学科
     */
    @JvmStatic
    fun getSubjectsByAppType(context: Context, it: SubjectBean?, appType: Int): List<BaseSubjectBean>? {
        var subjectList: List<BaseSubjectBean>? = null
        it?.let {
            it.app_subjects?.apply {
                // Every group whose type matches is visited, so if several match, the subjects of
                // the last one win. A matching group with null subjects leaves the list null and
                // falls through to the defaults.
                filter {
                    it.type == appType
                }.forEach {
                    subjectList = it.subjects
                }
            }
        }
        if (subjectList == null) {
            //没有取到指定学科组的
            subjectList = getDefaultSubjects(context, it)
        }
        if (subjectList == null) {
            context.showToast("获取学科失败，请尝试重新打开桌面获取")
        }
        return subjectList
    }

    /**
     * 根据学科id判断学科名称
     */
    @JvmStatic
    fun getSubjectNameById(context: Context, it: SubjectBean?, subjectId: Int, default: String?): String? {
        return if (subjectId == 0) {
            //0的时候为默认值
            default
        } else {
            getSubjectNameById(context, it, subjectId)
        }
    }

    /**
     * 根据学科id判断学科名称
     */
    @JvmStatic
    fun getSubjectNameById(context: Context, it: SubjectBean?, subjectId: Int): String {
        val subjectList = it?.default_subjects
        if (subjectList == null) {
            context.showToast("获取学科失败，请尝试重新打开桌面获取")
            return ""
        }
        // An id missing from default_subjects, or an entry without a name, gives "其它"; only a
        // missing list gives an empty string.
        val find = subjectList.find { it.id == subjectId } ?: return "其它"
        return find.name ?: "其它"
    }

    /**
     * 获取全部学科
     */
    @JvmStatic
    @Throws(Exception::class)
    fun getAllSubject(context: Context, uId: String): SubjectBean {
        // Runs the request's blockingGet through BlockingTaskHelper with a 10 second timeout
        // argument and casts the result to SubjectBean.
        return BlockingTaskHelper.get(Callable { StudentCommRequest().getSubjects(uId).blockingGet() }, 10, TimeUnit.SECONDS) as SubjectBean
    }

    /**
     * 获取全部学科
     * @param callBack 回调
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun getAllSubject(context: Context, uId: String, callBack: (SubjectBean?) -> Unit) {
        // A cached entry is used as it is, with no freshness check; a stored value that is not a
        // SubjectBean reaches the callback as null.
        if (SharedFileCacheManager.cacheExists(uId, keySubjectCache)) {
            //缓存存在时直接从缓存获取
            SharedFileCacheManager.getDataAsync(uId, keySubjectCache) {
                callBack(it as? SubjectBean)
            }
        } else {
            StudentCommRequest().getSubjects(uId).subscribeWithCallback { subjectList, e ->
                if (e != null || subjectList == null || !subjectList.isSuccess) {
                    // An error, a null body or a response whose isSuccess is false each report
                    // null to the callback, and none of them is cached.
                    e?.printStackTrace()
                    callBack(null)
                } else {
                    //缓存最新读取的数据
                    SharedFileCacheManager.save(uId, keySubjectCache, subjectList)
                    callBack(subjectList)
                }
            }
        }
    }
}
