/*
 * Hazard type and severity, read from @-prefixed JSON keys by Gson.
 */
package com.peltemex.skymet.businessobjects;

import com.google.gson.annotations.SerializedName;

public class Hazard {
    @SerializedName("@type")
    public String type;
    @SerializedName("@severity")
    public String severity;
}
