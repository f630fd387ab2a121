/*
 * Plain holder for five URL strings, each null until set.
 */
package com.peltemex.skymet.businessobjects.radar;

public class NonAnimated {
    public String url1;
    public String url2;
    public String url3;
    public String url4;
    public String url5;
}
