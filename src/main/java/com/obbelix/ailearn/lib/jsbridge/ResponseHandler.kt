/*
 * Contract for native code run when the page sends its registered action; back is null when no
 * callback was requested.
 */
package com.obbelix.ailearn.lib.jsbridge

interface ResponseHandler {

    /**
     * 这个方法作用
     * 1.此处提供方法，让js知道当前方法执行完毕
     * 2.无论js执行异步请求也好，同步请求也好，可以主动(用户主动点击)唤起，然后在经过异步/同步请求处理后再回调js（用此方法）
     * 3.只能是一对一，当完成时，当前jsBridgeCallBackBean.callBackName对应的值 要与js中一致，否则函数不会调用
     */
    fun handler(jsBridgeParam: JsBridgeBean, back: FinishJsCallBack? = null)
}
