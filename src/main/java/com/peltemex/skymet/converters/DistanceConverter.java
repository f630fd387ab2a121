package com.peltemex.skymet.converters;

import android.location.Address;
import android.location.Location;

public class DistanceConverter {
    public final static int KILOMETERS = 0;
    public final static int STATUTE_MILES = 1;
    public final static int NAUTICAL_MILES = 2;

    /**
     * Indexed by the unit constants above (0, 1, 2); any other units value throws
     * ArrayIndexOutOfBoundsException in every calculateDistance overload.
     */
    final private static double EARTHS_RADIUS[] = {
            6378.1,       // KILOMETERS
            3963.1676,    // STATUTE_MILES
            3443.89849    // NAUTICAL_MILES
    };

    private final static double km2mile = 0.62137119;
    private final static double ft2m = 0.3048;

    /**
     * Holds degrees per radian (about 57.2958), so dividing degrees by it gives radians: 90 /
     * 57.2958 = 1.5708.
     */
    private static final double DEGREES_PER_RADIAN = 180/Math.PI;

    private static double calclateArc(double StartLatDeg, double StartLongDeg,
                                      double EndLatDeg, double EndLongDeg) {

        double StartLat = StartLatDeg / DEGREES_PER_RADIAN;
        double StartLong = StartLongDeg / DEGREES_PER_RADIAN;
        double EndLat = EndLatDeg/ DEGREES_PER_RADIAN;
        double EndLong = EndLongDeg / DEGREES_PER_RADIAN;

        // Dot product of the two points as unit vectors on a sphere; acos of it is the central
        // angle in radians (0 to pi), which callers multiply by a radius.
        return Math.acos(Math.cos(StartLat) * Math.cos(StartLong) * Math.cos(EndLat) * Math.cos(EndLong) +
                Math.cos(StartLat) * Math.sin(StartLong) * Math.cos(EndLat) * Math.sin(EndLong) +
                Math.sin(StartLat) * Math.sin(EndLat));
    }

    public static double calculateDistance(Address start, Address end, int units) {
        return (calclateArc(start.getLatitude(), start.getLongitude(),
                end.getLatitude(), end.getLongitude()) * EARTHS_RADIUS[units]);
    }

    public static double calculateDistance(Location start, Location end, int units) {
        return (calclateArc(start.getLatitude(), start.getLongitude(),
                end.getLatitude(), end.getLongitude()) * EARTHS_RADIUS[units]);
    }

    public static double calculateDistance(double StartLatitude, double StartLongitude,
                                           double EndLatitude, double EndLongitude,
                                           int units) {

        double distance = calclateArc(StartLatitude, StartLongitude, EndLatitude, EndLongitude);
        distance*=EARTHS_RADIUS[units];
        // Only this overload rounds to a whole number of the chosen unit; the Address and Location
        // overloads do not round.
        return Math.round(distance);
    }

    /*
        return a measurement converted into other unit
     */
    public static double mileToKiloMeter(long miles){
        // km2mile is miles per kilometer, so dividing converts miles to kilometers: 1 / 0.62137119
        // = 1.609.
        return miles / km2mile;
    }

    public static double mileToMeter(long miles){
        return miles * 1000 / km2mile;
    }

    public static double kiloMeterToMile(long km){
        return km * km2mile;
    }

    public static double nauticalMileToKilometer(double nauticalMiles){
        // Rounded to whole kilometers: 10 nautical miles gives 18.52, returned as 19.
        return Math.round(nauticalMiles * 1.852 );
    }

    public static double nauticalMileToMiles(double nauticalMiles){
        return Math.round(nauticalMiles * 1.150779);
    }

    public static double feetToMeter(double feet){
        return feet*ft2m;
    }

    /**
     * The argument is in meters, and the result is in feet: 1 / 0.3048 = 3.28.
     */
    public static double meterToFeet(double meters){
        return meters/ft2m;
    }

}
