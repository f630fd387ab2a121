/*
 * Groups non-animated and animated URL sets with one url and source.
 */
package com.peltemex.skymet.businessobjects.radar;

public class Radars {
    public NonAnimated nonAnim;
    public Animated anim;
    public String url;
    public String source;


}
