/*
 * Gson target for a response carrying one string under the rule key.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

public class Rule {
    @SerializedName("rule")
    private String rule;


    public String getRule() {
        return rule;
    }
}
