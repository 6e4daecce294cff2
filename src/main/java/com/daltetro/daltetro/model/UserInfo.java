/*
 * Gson target for one user record, with the email and the display name read from the displayname
 * key.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("email")
    private String email;

    @SerializedName("displayname")
    private String displayName;


    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
