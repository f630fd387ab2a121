/*
 * Same two @-keyed fields as Hazard, used by SigmetDetailObj.
 */
package com.peltemex.skymet.businessobjects;

import com.google.gson.annotations.SerializedName;

public class HazardSigmetDetailObj {

    @SerializedName("@type")
    public String type;
    @SerializedName("@severity")
    public String severity;
}
