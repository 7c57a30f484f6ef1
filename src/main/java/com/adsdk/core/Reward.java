/*
 * Carries one network-reported reward as five independent string fields; nothing links them, so a
 * reward fills whichever pair its network uses and leaves the others null.
 */
package com.adsdk.core;

/** A reward that a network reports: type or currency, amount, or a key/value pair. */
public class Reward {
    private String type;
    private String amount;
    private String currency;
    private String key;
    private String value;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    @Override
    public String toString() {
        // Unset fields print as null, e.g. amount 5 alone gives Reward{type=null, amount=5,
        // currency=null, key=null, value=null}.
        return "Reward{type=" + type + ", amount=" + amount + ", currency=" + currency
                + ", key=" + key + ", value=" + value + '}';
    }
}
