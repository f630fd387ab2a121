/*
 * One sky layer: cover plus cloud base and top heights, all strings read from @-prefixed JSON
 * keys.
 */
package com.peltemex.skymet.businessobjects;

import com.google.gson.annotations.SerializedName;

public class SkyCondition {
    @SerializedName("@sky_cover")
    public String sky_cover;
    @SerializedName("@cloud_base_ft_msl")
    public String cloud_base_ft_msl;
    @SerializedName("@cloud_top_ft_msl")
    public String cloud_top_ft_msl;
}
