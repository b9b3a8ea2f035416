package com.obbelix.ailearn.lib.extensions

/**
 * [Jsonable]扩展方法
 *
 * @return Json字符串
 */
fun Jsonable.toJson() = JsonUtil.toJson(this)
