package com.telnero.islamicscholar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A media category: its id, name, parent (0 for a top-level one) and number of media; the search
 * filter keeps its subcategories in sublist and the category strip its selection in isselect.
 */
public class CategoryMedia implements Serializable {

    private int id;
    private String value;
    private int parentid;
    private int count;
    private boolean isselect;
    /**
     * sublist starts empty, not null. getSublist returns this list itself, so a caller that adds
     * to it changes this category.
     */
    private List<CategoryMedia> sublist = new ArrayList<>();

    /**
     * The constructor leaves isselect false and sublist empty.
     */
    public CategoryMedia(int id, String value, int parentid, int count) {
        this.id = id;
        this.value = value;
        this.parentid = parentid;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public int getParentid() {
        return parentid;
    }

    public int getCount() {
        return count;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public List<CategoryMedia> getSublist() {
        return sublist;
    }

    /**
     * The given list is stored as it is, and a null here makes getSublist return null.
     */
    public void setSublist(List<CategoryMedia> sublist) {
        this.sublist = sublist;
    }
}
