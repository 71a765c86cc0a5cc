package com.valdebex.saleskill.entity;

import java.util.List;

/**
 * The saved search history, newest first, stored as JSON.
 */
public class Groupnameentity {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
