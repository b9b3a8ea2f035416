package com.obbelix.ailearn.lib.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptTest {

    /** As TeacherLoginActivity: md5 of the typed password goes to the server, the DES form is kept and read back. */
    @Test
    public void loginPasswordMd5AndDesRoundTrip() {
        // md5Encrypt returns the 32-character lowercase hex digest of the input.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", EncryptUtilKt.md5Encrypt("123456"));
        String password = "密码Pass'w0rd";
        String stored = EncryptUtilKt.desEncrypt(password, "<des-key>");
        assertNotEquals(password, stored);
        assertEquals(password, EncryptUtilKt.desDecrypt(stored, "<des-key>"));
        // The Kotlin function and StringUtil must produce the same stored form, so either one can
        // read the other's output.
        assertEquals(StringUtil.desEncrypt(password, "<des-key>"), stored);
    }
}
