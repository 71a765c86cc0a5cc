package com.valdebex.saleskill.entity;

/**
 * One tip type: the name shown and the type value sent as termid.
 */
public class Typeentity {

    private String name;
    private String type;

    public Typeentity(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
