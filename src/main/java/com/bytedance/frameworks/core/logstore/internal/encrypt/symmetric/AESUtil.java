/*
 * Holds only a nested enum whose constants ENCRYPY and DECRYPY carry the int codes 1 and 2, read
 * back through getValue.
 */
package com.bytedance.frameworks.core.logstore.internal.encrypt.symmetric;

public class AESUtil {

    public static enum AESType {
        ENCRYPY(1),
        DECRYPY(2);
        
        private int value;
        
        AESType(int value) {
            this.value = value;
        }
        
        public int getValue() {
        	return value;
        }
    }
    
}
