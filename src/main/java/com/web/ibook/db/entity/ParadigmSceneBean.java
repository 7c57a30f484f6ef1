package com.web.ibook.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The recommendation items last fetched for a scene, cached by its request path.
 */
@Entity
public class ParadigmSceneBean {
    @Id(autoincrement = true)
    public Long id;
    public String requestPath;
    public String updateTime;
    public String jsonStr;
    public String jsonSaveTime;
    public int paradigmData;
}
