package com.valdebex.saleskill.entity;

/**
 * Reply to an Alipay order request: a code and the server's message.
 */
public class Alipayentity {

    private int code;
    private String msg;

    @Override
    public String toString() {
        return "Alipayentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
