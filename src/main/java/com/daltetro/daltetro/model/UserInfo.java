package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

/**
 * Read-only holder with no setters and no defaults; both strings stay null until assigned.
 */
public class UserInfo {
    @c_2("email")
    private String email;

    @c_2("displayname")
    private String displayName;


    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
