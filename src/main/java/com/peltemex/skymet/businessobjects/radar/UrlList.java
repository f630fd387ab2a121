package com.peltemex.skymet.businessobjects.radar;

/**
 * The ten frame URLs of one animated radar layer. Gson fills these by field name; any absent key
 * leaves its field null.
 */
public class UrlList {
    public String url1;
    public String url2;
    public String url3;
    public String url4;
    public String url5;
    public String url6;
    public String url7;
    public String url8;
    public String url9;
    public String url10;
}
