/*
 * Holds one turbulence entry as five strings. Gson fills each field from the '@'-prefixed key
 * named in @SerializedName, so field names can change without changing the JSON mapping.
 */
package com.peltemex.skymet.businessobjects;

import com.google.gson.annotations.SerializedName;

public class TurbulenceCondition {

    @SerializedName("@turbulence_intensity")
    public String turbulence_intensity;
    @SerializedName("@turbulence_type")
    public String turbulence_type;
    @SerializedName("@turbulence_base_ft_msl")
    public String turbulence_base_ft_msl;
    @SerializedName("@turbulence_top_ft_msl")
    public String turbulence_top_ft_msl;
    @SerializedName("@turbulence_freq")
    public String turbulence_freq;


}
