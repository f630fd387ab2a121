/*
 * Altitude band of a sigmet; the @-prefixed names match attribute-style keys in the JSON.
 */
package com.peltemex.skymet.businessobjects;

import com.google.gson.annotations.SerializedName;

public class AltitudeSigmatDetail {

    @SerializedName("@min_ft_msl")
    public String min_ft_msl;
    @SerializedName("@max_ft_msl")
    public String max_ft_msl;
}
