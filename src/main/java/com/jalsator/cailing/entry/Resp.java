/*
 * Gson model holding two independent strings from the keys State and CreateState. Either one stays
 * null when its key is missing, and toString prints both.
 */
package com.jalsator.cailing.entry;

import com.google.gson.annotations.SerializedName;

public class Resp {
    @SerializedName("State")
    private String state;
    @SerializedName("CreateState")
    private String createState;

    public String getState() {
        return state;
    }

    public String getCreateState() {
        return createState;
    }

    @Override
    public String toString() {
        return "Resp{" +
                "state='" + state + '\'' +
                ", createState='" + createState + '\'' +
                '}';
    }
}
