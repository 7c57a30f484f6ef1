package com.web.ibook.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChineseConverterTest {

    @Test
    public void switchesBetweenSimplifiedAndTraditionalThroughTheAssetTable() {
        ChineseConverter converter = ChineseConverter.getInstance();
        assertEquals("說書時間", converter.toTraditional("说书时间"));
        assertEquals("说书时间", converter.toSimplified("說書時間"));
        // Characters with no pair, latin text included, pass through unchanged.
        assertEquals("第1章 天", converter.toTraditional("第1章 天"));
        assertEquals("", converter.toSimplified(null));
    }
}
