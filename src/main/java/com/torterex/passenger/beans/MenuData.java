/*
 * Plain mutable holder for one menu entry, filled field by field through setters that do no
 * checking, so each field keeps the last value given: null for the strings and 0 or false until
 * set. Ids, group and menu name are stored exactly as passed, and nothing here links one entry to
 * another or checks the parent and child ids against each other.
 */
package com.torterex.passenger.beans;

/**
 * One entry of the home or about menu. Parent and child ids are the menus' id-array resources,
 * -1 for none.
 */
public class MenuData {

    private String id;
    private String label;
    private boolean isLogo;
    private int parentId;
    private int childId;
    private int groupId;
    private String menuName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isLogo() {
        return isLogo;
    }

    public void setIsLogo(boolean isLogo) {
        this.isLogo = isLogo;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}
