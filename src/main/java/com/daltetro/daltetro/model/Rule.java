package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

/**
 * Read-only holder for one string, which stays null until assigned.
 */
public class Rule {
    @c_2("rule")
    private String rule;


    public String getRule() {
        return rule;
    }
}
