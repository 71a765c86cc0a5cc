package com.valdebex.saleskill.entity;

/**
 * The plain reply: a code (1 = success) and the server's message.
 */
public class Codeentity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Codeentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
