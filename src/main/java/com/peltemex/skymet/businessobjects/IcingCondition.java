/*
 * One icing entry: intensity plus base and top heights as strings, mapped from @-prefixed JSON
 * keys.
 */
package com.peltemex.skymet.businessobjects;

import com.google.gson.annotations.SerializedName;

public class IcingCondition {
    @SerializedName("@icing_intensity")
    public String icing_intensity;
    @SerializedName("@icing_base_ft_msl")
    public String icing_base_ft_msl;
    @SerializedName("@icing_top_ft_msl")
    public String icing_top_ft_msl;
}
