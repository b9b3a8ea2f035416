/*
 * Euclidean distance via Math.hypot, e.g. (0,0) to (3,4) gives 5.
 */
package com.obbelix.ailearn.lib.extensions

object GraphicUtils {

	@JvmStatic
	fun distanceBetween2Points(x1: Float, y1: Float, x2: Float, y2: Float): Float =
			Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
}
