package com.valdebex.saleskill.entity;

/**
 * EventBus message naming the tab that has just been shown.
 */
public class FirstEvent {

    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
