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
        // The whole character table: no common character is left in the other form.
        assertEquals("儿剑里铺猎脚着只驾驶鹤陈带厨悬侠铁", converter.toSimplified("兒劍裡鋪獵腳著隻駕駛鶴陳帶廚懸俠鐵"));
        assertEquals("什麼是金幣？虛擬貨幣", converter.toTraditional("什么是金币？虚拟货币"));
        // Characters with no pair, latin text included, pass through unchanged.
        assertEquals("第1章 天", converter.toTraditional("第1章 天"));
        assertEquals("", converter.toSimplified(null));
    }
}
