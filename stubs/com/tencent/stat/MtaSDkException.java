// Stand-in for Tencent MTA (not served): the error startStatService throws.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
