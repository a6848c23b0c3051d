/*
 * Pairs a category name with a list of Wares; the list reference is stored as given and stays null
 * until setWareList runs.
 */
package com.fenrelix.wlzx.models;

import java.util.List;

public class WareTypes {
    private String name;
    private List<Wares> wareList;

    public List<Wares> getWareList() {
        return wareList;
    }

    public void setWareList(List<Wares> wareList) {
        this.wareList = wareList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
