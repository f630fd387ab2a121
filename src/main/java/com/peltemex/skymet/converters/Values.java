package com.peltemex.skymet.converters;

/**
 * Number parsing for feed values. Null text, or text that is not a plain number such as "VRB"
 * or "10+", gives null instead of an exception.
 */
public class Values {

    public static Integer intValueOf(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Float floatValueOf(String value) {
        try {
            return value == null ? null : Float.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Double doubleValueOf(String value) {
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
