/*
 * News category: a typeId and a name, each with a getter and a setter.
 */
package com.veltarel.news.model;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 资讯分类
 */
public class NewsTypeBean extends BaseModel {
    /**
     * The id is kept as text, not as a number.
     */
    private String typeId;
    private String name;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
