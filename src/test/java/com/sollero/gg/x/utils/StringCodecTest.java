package com.sollero.gg.x.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringCodecTest {

    @Test
    public void storedStringsRoundTripAndNullStaysNull() {
        String text = "[{\"account\":\"amy\",\"pwd\":\"密码\"}]";
        String stored = StringCodec.encode(text);
        assertNotEquals(text, stored);
        assertEquals(text, StringCodec.decode(stored));
        assertNull(StringCodec.encode(null));
        assertNull(StringCodec.decode(null));
    }

    @Test
    public void hiddenStringDecodeHandsInputBack() {
        assertEquals("", StringCodec.decode("", "key"));
        assertEquals("abc", StringCodec.decode("abc", "key"));
    }
}
