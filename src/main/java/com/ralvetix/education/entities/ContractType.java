/*
 * Pairs one contract type id with the name shown for it; both are stored as given.
 */
package com.ralvetix.education.entities;

/**
 * One contract type as offered in the upload screen.
 */
public class ContractType {

    private int id;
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
