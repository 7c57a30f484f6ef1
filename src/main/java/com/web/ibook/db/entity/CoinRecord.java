/*
 * Logs one coin movement as a greenDAO entity with an auto-assigned key; the int codes and the
 * gold amount are plain values the entity never checks.
 */
package com.web.ibook.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One coin gain (positive gold) or spend (negative gold), with the way it was obtained as its type.
 */
@Entity
public class CoinRecord {
    /**
     * Leave it null when inserting so greenDAO and SQLite assign the next row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private int type;
    /**
     * Held as a long, so the signed amount is not limited to the int range the other numeric
     * fields use.
     */
    private long gold;
    private int source;
    private int status;
    private String createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
