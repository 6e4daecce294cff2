package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

/**
 * Read-only holder for one string, which stays null until assigned.
 */
public class Message {
    @c_2("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }

}
