package com.ralbeno.lover.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request signature (OkGoService's "sign" header) is SHAUtils.SHA(..., "sha-1"). */
@RunWith(RobolectricTestRunner.class)
public class SHAUtilsTest {
    @Test
    public void shaGivesLowercaseHexDigestAndEmptyForEmptyInput() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHAUtils.SHA("abc", SHAUtils.SHA1));
        assertEquals("", SHAUtils.SHA("", SHAUtils.SHA1));
    }
}
