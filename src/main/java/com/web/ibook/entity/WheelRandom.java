package com.web.ibook.entity;

/**
 * The wheel's remote settings: daily spins, the two gift amounts and the odds of the six prizes.
 */
public class WheelRandom {
    private int maxCount;
    private int gift1;
    private int gift2;
    private String item1;
    private String item2;
    private String item3;
    private String item4;
    private String item5;
    private String item6;

    public int getMaxCount() {
        return maxCount;
    }

    public int getGift1() {
        return gift1;
    }

    public int getGift2() {
        return gift2;
    }

    public String getItem1() {
        return item1;
    }

    public String getItem2() {
        return item2;
    }

    public String getItem3() {
        return item3;
    }

    public String getItem4() {
        return item4;
    }

    public String getItem5() {
        return item5;
    }

    public String getItem6() {
        return item6;
    }
}
