package com.obbelix.ailearn.lib.extensions

/**
 * 可转为Json的对象
 */
interface Jsonable
