/*
 * Gson target for responses that carry a single msg string.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

public class Message {
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }

}
