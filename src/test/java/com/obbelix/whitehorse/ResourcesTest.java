package com.obbelix.whitehorse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /** The id that the first commit's lib/cache/R.java fixed names the app's own name. */
    @Test
    public void fixedIdResolvesToAppName() {
        // The library's id must equal the app's own, or it would name a different string.
        int fixed = com.obbelix.ailearn.lib.cache.R.string.app_name;
        assertEquals(R.string.app_name, fixed);
        assertEquals("白龙马", RuntimeEnvironment.getApplication().getString(fixed));
    }
}
