/*
 * A lightweight ware entry with a name, a wareTypeId string and an image URL string, all null
 * until set. Nothing here ties wareTypeId to a WareTypes entry, which holds only a name.
 */
package com.fenrelix.wlzx.models;

public class Wares {
    private String name;
    private String wareTypeId;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWareTypeId() {
        return wareTypeId;
    }

    public void setWareTypeId(String wareTypeId) {
        this.wareTypeId = wareTypeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
