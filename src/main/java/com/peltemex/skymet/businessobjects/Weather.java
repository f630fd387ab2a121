package com.peltemex.skymet.businessobjects;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Decoding shared by METAR and TAF objects: present-weather groups, cloud cover codes and
 * runway-state groups turned into readable text.
 */
public class Weather {

    /**
     * Two-letter present-weather codes, descriptors first. A code not listed here is shown as it is.
     */
    private static final String[] WEATHER_CODES = {
            "MI", "Shallow", "PR", "Partial", "BC", "Patches of", "DR", "Low Drifting",
            "BL", "Blowing", "SH", "Showers", "TS", "Thunderstorm", "FZ", "Freezing",
            "DZ", "Drizzle", "RA", "Rain", "SN", "Snow", "SG", "Snow Grains", "IC", "Ice Crystals",
            "PL", "Ice Pellets", "GR", "Hail", "GS", "Small Hail", "UP", "Unknown Precipitation",
            "BR", "Mist", "FG", "Fog", "FU", "Smoke", "VA", "Volcanic Ash", "DU", "Widespread Dust",
            "SA", "Sand", "HZ", "Haze", "PY", "Spray", "PO", "Dust Whirls", "SQ", "Squalls",
            "FC", "Funnel Cloud", "SS", "Sandstorm", "DS", "Duststorm"};
    private static final String DESCRIPTORS = "MI PR BC DR BL SH TS FZ";
    private static final HashMap<String, String> WEATHER = new HashMap<>();

    static {
        for (int i = 0; i < WEATHER_CODES.length; i += 2) {
            WEATHER.put(WEATHER_CODES[i], WEATHER_CODES[i + 1]);
        }
    }

    /**
     * One phrase per space-separated group, e.g. "-RA BR" gives "Light Rain" and "Mist", and
     * "+TSRA VCSH" gives "Heavy Thunderstorm with Rain" and "Showers in the Vicinity".
     */
    protected ArrayList<String> decodeWeatherString(String wx) {
        ArrayList<String> phrases = new ArrayList<>();
        for (String group : wx.trim().split("\\s+")) {
            phrases.add(decodeWeatherGroup(group));
        }
        return phrases;
    }

    /**
     * Intensity (- or +), then VC, then at most one descriptor, then the phenomena two letters at
     * a time.
     */
    private String decodeWeatherGroup(String group) {
        if (group.equals("NSW")) return "No Significant Weather";
        if (group.equals("+FC")) return "Tornado or Waterspout";
        String intensity = "";
        if (group.startsWith("-")) intensity = "Light ";
        if (group.startsWith("+")) intensity = "Heavy ";
        String rest = intensity.isEmpty() ? group : group.substring(1);
        boolean vicinity = rest.startsWith("VC");
        if (vicinity) rest = rest.substring(2);
        String descriptor = "";
        if (rest.length() >= 2 && DESCRIPTORS.contains(rest.substring(0, 2))) {
            descriptor = rest.substring(0, 2);
            rest = rest.substring(2);
        }
        String phenomena = "";
        for (int i = 0; i < rest.length(); i += 2) {
            String code = rest.substring(i, Math.min(i + 2, rest.length()));
            String name = WEATHER.containsKey(code) ? WEATHER.get(code) : code;
            phenomena += phenomena.isEmpty() ? name : " and " + name;
        }
        String text;
        if (descriptor.isEmpty()) text = phenomena;
        else if (phenomena.isEmpty()) text = WEATHER.get(descriptor);
        else if (descriptor.equals("SH")) text = phenomena + " Showers";
        else if (descriptor.equals("TS")) text = "Thunderstorm with " + phenomena;
        else text = WEATHER.get(descriptor) + " " + phenomena;
        return intensity + text + (vicinity ? " in the Vicinity" : "");
    }

    /**
     * Words for a cover code; callers add " at N feet". Other codes are returned as they are.
     */
    protected String decodeCloudsFromSkyCover(String skyCover) {
        if ("FEW".equals(skyCover)) return "Few clouds";
        if ("SCT".equals(skyCover)) return "Scattered clouds";
        if ("BKN".equals(skyCover)) return "Broken clouds";
        if ("OVC".equals(skyCover)) return "Overcast";
        if ("OVX".equals(skyCover)) return "Sky obscured";
        return skyCover;
    }

    /**
     * Reads an eight-character runway-state group RRECeeBB: runway RR (88 all runways, 51 to 86
     * the right runway RR - 50), deposit E, extent C, depth ee and friction or braking action BB.
     * A '/' marks a part as not reported. For example, "24290195" gives "RWY 24: Wet or water
     * patches, extent 51 to 100%, depth 1 mm, braking action good".
     */
    protected String decodeSnowtamText(String snowtam) {
        int rr = Integer.parseInt(snowtam.substring(0, 2));
        String runway = rr == 88 ? "All runways"
                : rr > 50 && rr < 87 ? "RWY " + (rr - 50) + "R" : "RWY " + snowtam.substring(0, 2);

        String[] deposits = {"Clear and dry", "Damp", "Wet or water patches", "Rime or frost", "Dry snow",
                "Wet snow", "Slush", "Ice", "Compacted or rolled snow", "Frozen ruts or ridges"};
        char e = snowtam.charAt(2);
        String deposit = e == '/' ? "Deposit not reported" : deposits[e - '0'];

        char c = snowtam.charAt(3);
        String extent = c == '1' ? "10% or less" : c == '2' ? "11 to 25%" : c == '5' ? "26 to 50%"
                : c == '9' ? "51 to 100%" : "not reported";

        String ee = snowtam.substring(4, 6);
        int depth = ee.contains("/") ? -1 : Integer.parseInt(ee);
        String depthText = depth == 0 ? "less than 1 mm" : depth > 0 && depth <= 90 ? depth + " mm"
                : depth >= 92 && depth <= 97 ? (depth - 90) * 5 + " cm" : depth == 98 ? "40 cm or more"
                : depth == 99 ? "runway not operational" : "not reported";

        int bb = Integer.parseInt(snowtam.substring(6, 8));
        String[] braking = {"poor", "medium to poor", "medium", "medium to good", "good"};
        String friction = bb <= 90 ? "friction coefficient 0." + snowtam.substring(6, 8)
                : bb <= 95 ? "braking action " + braking[bb - 91] : "braking action unreliable";

        return runway + ": " + deposit + ", extent " + extent + ", depth " + depthText + ", " + friction;
    }
}
