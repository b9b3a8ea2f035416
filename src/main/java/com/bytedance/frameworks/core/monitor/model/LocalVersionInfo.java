/*
 * Version identity built from four strings, with an optional numeric id. Two instances count as
 * equal when all four strings match, whatever their ids, and hashCode is built from the same four
 * strings, so instances can serve as keys in hash maps and sets.
 */
package com.bytedance.frameworks.core.monitor.model;

import android.text.TextUtils;

public class LocalVersionInfo {

    public String versionCode;

    public String versionName;

    public String manifestVersionCode;

    public String updateVersionCode;

    public long id;

    public LocalVersionInfo(long id, String versionCode, String versionName, String manifestVersionCode, String updateVersionCode) {
        this.id = id;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.manifestVersionCode = manifestVersionCode;
        this.updateVersionCode = updateVersionCode;
    }

    /**
     * id is left at 0 here.
     */
    public LocalVersionInfo(String versionCode, String versionName, String manifestVersionCode, String updateVersionCode) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.manifestVersionCode = manifestVersionCode;
        this.updateVersionCode = updateVersionCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance never equals a LocalVersionInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        LocalVersionInfo that = (LocalVersionInfo) obj;
        // TextUtils.equals treats two nulls as equal, and id is ignored: (1, "1", "a", "b", "c")
        // equals (7, "1", "a", "b", "c").
        if (!TextUtils.equals(this.versionCode, that.versionCode)
                || !TextUtils.equals(this.versionName, that.versionName)
                || !TextUtils.equals(this.manifestVersionCode, that.manifestVersionCode)
                || !TextUtils.equals(this.updateVersionCode, that.updateVersionCode)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int versionCodeHash = hashCode(versionCode);
        int versionNameHash = hashCode(versionName);
        int manifestVersionCodeHash = hashCode(manifestVersionCode);
        int updateVersionCodeHash = hashCode(updateVersionCode);
        // Sums the four hashes, with null counting 0 and int overflow wrapping; leaving out id
        // keeps this in line with equals, and all-null fields give 0.
        return versionCodeHash + versionNameHash + manifestVersionCodeHash + updateVersionCodeHash;
    }

    private static int hashCode(Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }

}
