/*
 * Stores one sign-in day as a greenDAO entity: a date string and whether that day is signed.
 */
package com.web.ibook.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A day the user signed in on, keyed by the formatted date.
 */
@Entity
public class SignBean {
    /**
     * The row key is this auto-assigned id; the date is an ordinary column, not the key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String date;
    private boolean sign;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
