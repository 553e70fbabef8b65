package com.ellerix.famiguard.data.bean;

/**
 * One app chosen for a category: its icon URL, id and name.
 */
public class SelectResultBean {
    private String icon;
    private int id;
    private String name;

    public SelectResultBean() {
    }

    /**
     * Order is icon, id, name. The two Strings sit around the int, so swapping icon and name still
     * compiles.
     */
    public SelectResultBean(String icon, int id, String name) {
        this.icon = icon;
        this.id = id;
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
