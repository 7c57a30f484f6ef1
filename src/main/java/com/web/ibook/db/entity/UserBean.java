/*
 * Stores the user as a greenDAO entity holding only an auto-assigned id, which stays null until
 * the row is inserted.
 */
package com.web.ibook.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user's row.
 */
@Entity
public class UserBean {
    @Id(autoincrement = true)
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
