/*
 * Holds four URL lists that Gson fills from the keys preUrls, refUrls, velUrls and lstSource
 * through their serialized names.
 */
package com.peltemex.skymet.businessobjects.radar;

import com.google.gson.annotations.SerializedName;

public class Animated {

    @SerializedName("preUrls")
    public UrlList precipitationUrls;

    @SerializedName("refUrls")
    public UrlList reflectivityUrls;

    @SerializedName("velUrls")
    public UrlList velocityUrls;

    @SerializedName("lstSource")
    public UrlList lastSourceUrls;


}
