/*
 * Like AESUtil, holds one enum: DESType maps ENCRYPY to 1 and DECRYPY to 2.
 */
package com.bytedance.frameworks.core.logstore.internal.encrypt.symmetric;

public class DESUtil {

	public static enum DESType {
		ENCRYPY(1),
		DECRYPY(2),
		;
		private int value;
		DESType(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	};
	
}
