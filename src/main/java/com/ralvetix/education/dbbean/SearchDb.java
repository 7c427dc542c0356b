/*
 * Holds one search term as a LitePal table row; DataSupport supplies the save and query calls.
 */
package com.ralvetix.education.dbbean;

import org.litepal.crud.DataSupport;

/**
 * One saved search term, stored by LitePal. id is assigned by LitePal when the row is saved.
 */
public class SearchDb extends DataSupport {

    private int id;
    /**
     * Stored as given: nothing here trims the text or checks it for duplicates.
     */
    private String name;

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
