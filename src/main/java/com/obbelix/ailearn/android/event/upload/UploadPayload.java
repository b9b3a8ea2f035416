/*
 * Holds a byte-array payload and its checksum in two mutable fields; setters store the given array
 * references and getters return those same references.
 */
package com.obbelix.ailearn.android.event.upload;

public final class UploadPayload {
    public final void setPayload(byte[] payload) {
        this.payload = payload;

    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final void setChecksum(byte[] checksum) {
        this.checksum = checksum;

    }

    public final byte[] getChecksum() {
        return this.checksum;
    }

    private byte[] payload;
    private byte[] checksum;
}
