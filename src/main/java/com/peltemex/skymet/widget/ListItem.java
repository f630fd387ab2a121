/*
 * Plain holder that pairs a heading string with its content string.
 */
package com.peltemex.skymet.widget;

public class ListItem {

    public String content;
    public String heading;
}
