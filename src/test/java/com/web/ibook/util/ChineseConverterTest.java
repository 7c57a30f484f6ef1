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
        // Simplified text stays as it is, and a character written the same in both scripts is kept.
        assertEquals("点击登录，面前，嘴唇，痴心，剿灭，采集", converter.toSimplified("点击登录，面前，嘴唇，痴心，剿灭，采集"));
        assertEquals("我看了出去，合上書向前走，修好照片，搜索麻煩，發呆，採花",
                converter.toTraditional("我看了出去，合上书向前走，修好照片，搜索麻烦，发呆，采花"));
        assertEquals("我看了出去，合上书向前走，修好照片，搜索麻烦，发呆，采花",
                converter.toSimplified("我看了出去，合上書向前走，修好照片，搜索麻煩，發呆，採花"));
        // Characters with no pair, latin text included, pass through unchanged.
        assertEquals("第1章 天", converter.toTraditional("第1章 天"));
        assertEquals("", converter.toSimplified(null));
    }
}
