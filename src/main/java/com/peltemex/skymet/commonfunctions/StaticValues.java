/*
 * Holds the app's shared string constants: identifiers for radar layers, altitude and display
 * choices, PIREP and SIGMET services and filters, unit choices and the outlook flag, plus the name
 * of the settings file and JSON maps from two-letter codes to country names. Nothing is computed
 * here. The string getters return fixed private values, and getRadarType builds a new array of
 * three radar labels on each call.
 */
package com.peltemex.skymet.commonfunctions;

public class StaticValues {

    /**
     * Code that uses these constants sees only the string value, not the field name. Several
     * values reorder or shorten their name; PLAY_PRECIPITATION, for example, holds
     * precipitation_play rather than play_precipitation.
     */
    public static String PLAY_PRECIPITATION = "precipitation_play";
    public static String PRECIPITATION = "precipitation_url";
    public static String VELOCITY = "velocity_url";
    public static String REFLECTIVITY = "reflectivity_url";
    public static String NON_ANIMATED = "non_animated_url";
    public static String ALTITUDE_VALUE = "altitude_value";
    public static String CLOUD_ICE_PREF = "cloud_ice_pref";
    public static String WIND_PREF = "wind_pref";
    public static String INITIAL_PREF = "initial_pref";
    /**
     * This is the only public constant with a lower-case name. It holds just the degree sign, a
     * non-ASCII character, so the source must be compiled with an encoding that keeps it intact.
     */
    public static String degree = "°";

    /**
     * Private, so callers can read it only through getValueType.
     */
    private static String VALUE_TYPE = "parameterType";
    /**
     * Private name of the settings file. ViewUpdater passes it to getSharedPreferences with
     * MODE_PRIVATE through getApplicationSettingsName, so every caller that uses that getter opens
     * the same preferences file.
     */
    private static String APPLICATION_SETTINGS_NAME = "sky_met_prefsd";

    /**
     * JSON object text that maps two-letter codes to country names in mixed case. Each escaped
     * quote becomes a plain double quote in the value, which is what makes the text valid JSON.
     * Names with an apostrophe, such as Cote D'Ivoire, need no escaping. getCountryListJson
     * returns COUNTRY_LIST_NEW_JSON rather than this map.
     */
    private static String COUNTRY_LIST_JSON = "{\"DZ\":\"Algeria\",\"AO\":\"Angola\",\"AI\":\"Anguilla\",\"AG\":\"Antigua Barbuda\",\"AR\":\"Argentina\",\"AM\":\"Armenia\",\"AU\":\"Australia\",\"AT\":\"Austria\",\"AZ\":\"Azerbaijan\",\"BH\":\"Bahrain\",\"BD\":\"Bangladesh\",\"BB\":\"Barbados\",\"BY\":\"Belarus\",\"BE\":\"Belgium\",\"BZ\":\"Belize\",\"BM\":\"Bermuda\",\"BO\":\"Bolivia\",\"BW\":\"Botswana\",\"BR\":\"Brazil\",\"VG\":\"British Virgin Islands\",\"BN\":\"Brunei\",\"BG\":\"Bulgaria\",\"CA\":\"Canada\",\"KY\":\"Cayman Islands\",\"CL\":\"Chile\",\"CN\":\"China\",\"CO\":\"Colombia\",\"CR\":\"Costa Rica\",\"CI\":\"Cote D'Ivoire\",\"HR\":\"Croatia\",\"CY\":\"Cyprus\",\"CZ\":\"Czech Republic\",\"DK\":\"Denmark\",\"DM\":\"Dominica\",\"DO\":\"Dominican Rep.\",\"EC\":\"Ecuador\",\"EG\":\"Egypt\",\"SV\":\"El Salvador\",\"EE\":\"Estonia\",\"FI\":\"Finland\",\"FR\":\"France\",\"DE\":\"Germany\",\"GH\":\"Ghana\",\"GR\":\"Greece\",\"GD\":\"Grenada\",\"GT\":\"Guatemala\",\"GY\":\"Guyana\",\"HN\":\"Honduras\",\"HK\":\"Hong Kong\",\"HU\":\"Hungary\",\"IS\":\"Iceland\",\"IN\":\"India\",\"ID\":\"Indonesia\",\"IE\":\"Ireland\",\"IL\":\"Israel\",\"IT\":\"Italy\",\"JM\":\"Jamaica\",\"JP\":\"Japan\",\"JO\":\"Jordan\",\"KZ\":\"Kazakstan\",\"KE\":\"Kenya\",\"KR\":\"Korea, Republic Of\",\"KW\":\"Kuwait\",\"LV\":\"Latvia\",\"LB\":\"Lebanon\",\"LI\":\"Liechtenstein\",\"LT\":\"Lithuania\",\"LU\":\"Luxembourg\",\"MO\":\"Macau\",\"MK\":\"Macedonia\",\"MG\":\"Madagascar\",\"MY\":\"Malaysia\",\"MV\":\"Maldives\",\"ML\":\"Mali\",\"MT\":\"Malta\",\"MU\":\"Mauritius\",\"MX\":\"Mexico\",\"MD\":\"Moldova, Republic Of\",\"MS\":\"Montserrat\",\"NP\":\"Nepal\",\"NL\":\"Netherlands\",\"NZ\":\"New Zealand\",\"NI\":\"Nicaragua\",\"NE\":\"Niger\",\"NG\":\"Nigeria\",\"NO\":\"Norway\",\"OM\":\"Oman\",\"PK\":\"Pakistan\",\"PA\":\"Panama\",\"PY\":\"Paraguay\",\"PE\":\"Peru\",\"PH\":\"Philippines\",\"PL\":\"Poland\",\"PT\":\"Portugal\",\"QA\":\"Qatar\",\"RO\":\"Romania\",\"RU\":\"Russia\",\"SA\":\"Saudi Arabia\",\"SN\":\"Senegal\",\"RS\":\"Serbia\",\"SG\":\"Singapore\",\"SK\":\"Slovakia\",\"SI\":\"Slovenia\",\"ZA\":\"South Africa\",\"ES\":\"Spain\",\"LK\":\"Sri Lanka\",\"KN\":\"St. Kitts Nevis\",\"LC\":\"St. Lucia\",\"VC\":\"St. Vincent The Grenadines\",\"SR\":\"Suriname\",\"SE\":\"Sweden\",\"CH\":\"Switzerland\",\"TW\":\"Taiwan\",\"TZ\":\"Tanzania\",\"TH\":\"Thailand\",\"BS\":\"The Bahamas\",\"TT\":\"Trinidad Tobago\",\"TN\":\"Tunisia\",\"TR\":\"Turkey\",\"TC\":\"Turks Caicos\",\"UG\":\"Uganda\",\"GB\":\"UK\",\"UA\":\"Ukraine\",\"AE\":\"United Arab Emirates\",\"UY\":\"Uruguay\",\"US\":\"USA\",\"UZ\":\"Uzbekistan\",\"VE\":\"Venezuela\",\"VN\":\"Vietnam\",\"YE\":\"Yemen\"}";

    /**
     * Larger map with the same shape but upper-case names; getCountryListJson returns this one.
     * Entries are sorted by name through ZIMBABWE, and the last seven, from GUERNSEY to ASCENSION
     * ISLAND, are appended out of order. A parser that keeps insertion order will list those seven
     * at the end. One name carries an accented letter, so the same source-encoding rule as for
     * degree applies.
     */
    private static String COUNTRY_LIST_NEW_JSON = "{\"AF\":\"AFGHANISTAN\",\"AX\":\"ALAND ISLANDS\",\"AL\":\"ALBANIA\",\"DZ\":\"ALGERIA\",\"AS\":\"AMERICAN SAMOA\",\"AD\":\"ANDORRA\",\"AO\":\"ANGOLA\",\"AI\":\"ANGUILLA\",\"AQ\":\"ANTARCTICA\",\"AG\":\"ANTIGUA AND BARBUDA\",\"AR\":\"ARGENTINA\",\"AM\":\"ARMENIA\",\"AW\":\"ARUBA\",\"AU\":\"AUSTRALIA\",\"AT\":\"AUSTRIA\",\"AZ\":\"AZERBAIJAN\",\"BS\":\"BAHAMAS\",\"BH\":\"BAHRAIN\",\"BD\":\"BANGLADESH\",\"BB\":\"BARBADOS\",\"BY\":\"BELARUS\",\"BE\":\"BELGIUM\",\"BZ\":\"BELIZE\",\"BJ\":\"BENIN\",\"BM\":\"BERMUDA\",\"BT\":\"BHUTAN\",\"BO\":\"BOLIVIA\",\"BA\":\"BOSNIA AND HERZEGOVINA\",\"BW\":\"BOTSWANA\",\"BV\":\"BOUVET ISLAND\",\"BR\":\"BRAZIL\",\"IO\":\"BRITISH INDIAN OCEAN TERRITORY\",\"BN\":\"BRUNEI DARUSSALAM\",\"BG\":\"BULGARIA\",\"BF\":\"BURKINA FASO\",\"BI\":\"BURUNDI\",\"KH\":\"CAMBODIA\",\"CM\":\"CAMEROON\",\"CA\":\"CANADA\",\"CV\":\"CAPE VERDE\",\"KY\":\"CAYMAN ISLANDS\",\"CF\":\"CENTRAL AFRICAN REPUBLIC\",\"TD\":\"CHAD\",\"CL\":\"CHILE\",\"CN\":\"CHINA\",\"CX\":\"CHRISTMAS ISLAND\",\"CC\":\"COCOS ISLANDS\",\"CO\":\"COLOMBIA\",\"KM\":\"COMOROS\",\"CG\":\"CONGO\",\"CD\":\"CONGO, THE DEM. REPUBLIC OF THE CONGO\",\"CK\":\"COOK ISLANDS\",\"CR\":\"COSTA RICA\",\"CI\":\"COTE D'IVOIRE\",\"HR\":\"CROATIA\",\"CU\":\"CUBA\",\"CY\":\"CYPRUS\",\"CZ\":\"CZECH REPUBLIC\",\"DK\":\"DENMARK\",\"DJ\":\"DJIBOUTI\",\"DM\":\"DOMINICA\",\"DO\":\"DOMINICAN REPUBLIC\",\"EC\":\"ECUADOR\",\"EG\":\"EGYPT\",\"SV\":\"EL SALVADOR\",\"GQ\":\"EQUATORIAL GUINEA\",\"ER\":\"ERITREA\",\"EE\":\"ESTONIA\",\"ET\":\"ETHIOPIA\",\"FK\":\"FALKLAND ISLANDS\",\"FO\":\"FAROE ISLANDS\",\"FJ\":\"FIJI\",\"FI\":\"FINLAND\",\"FR\":\"FRANCE\",\"GF\":\"FRENCH GUIANA\",\"PF\":\"FRENCH POLYNESIA\",\"TF\":\"FRENCH SOUTHERN TERRITORIES\",\"GA\":\"GABON\",\"GM\":\"GAMBIA\",\"GE\":\"GEORGIA\",\"DE\":\"GERMANY\",\"GH\":\"GHANA\",\"GI\":\"GIBRALTAR\",\"GR\":\"GREECE\",\"GL\":\"GREENLAND\",\"GD\":\"GRENADA\",\"GP\":\"GUADELOUPE\",\"GU\":\"GUAM\",\"GT\":\"GUATEMALA\",\"GN\":\"GUINEA\",\"GW\":\"GUINEA-BISSAU\",\"GY\":\"GUYANA\",\"HT\":\"HAITI\",\"HM\":\"HEARD ISLAND AND MCDONALD ISLANDS\",\"VA\":\"HOLY SEE (VATICAN CITY STATE)\",\"HN\":\"HONDURAS\",\"HK\":\"HONG KONG\",\"HU\":\"HUNGARY\",\"IS\":\"ICELAND\",\"IN\":\"INDIA\",\"ID\":\"INDONESIA\",\"IR\":\"IRAN, ISLAMIC REPUBLIC OF IRAN\",\"IQ\":\"IRAQ\",\"IE\":\"IRELAND\",\"IL\":\"ISRAEL\",\"IT\":\"ITALY\",\"JM\":\"JAMAICA\",\"JP\":\"JAPAN\",\"JO\":\"JORDAN\",\"KZ\":\"KAZAKHSTAN\",\"KE\":\"KENYA\",\"KI\":\"KIRIBATI\",\"KP\":\"KOREA, DEM. PEOPLE'S REPUBLIC OF KOREA\",\"KR\":\"KOREA, REPUBLIC OF KOREA\",\"KV\":\"KOSOVO\",\"KW\":\"KUWAIT\",\"KG\":\"KYRGYZSTAN\",\"LA\":\"LAO PEOPLE'S DEM. REPUBLIC\",\"LV\":\"LATVIA\",\"LB\":\"LEBANON\",\"LS\":\"LESOTHO\",\"LR\":\"LIBERIA\",\"LY\":\"LIBYA\",\"LI\":\"LIECHTENSTEIN\",\"LT\":\"LITHUANIA\",\"LU\":\"LUXEMBOURG\",\"MO\":\"MACAO\",\"MK\":\"MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF MACEDONIA\",\"MG\":\"MADAGASCAR\",\"MW\":\"MALAWI\",\"MY\":\"MALAYSIA\",\"MV\":\"MALDIVES\",\"ML\":\"MALI\",\"MT\":\"MALTA\",\"MH\":\"MARSHALL ISLANDS\",\"MQ\":\"MARTINIQUE\",\"MR\":\"MAURITANIA\",\"MU\":\"MAURITIUS\",\"YT\":\"MAYOTTE\",\"MX\":\"MEXICO\",\"FM\":\"MICRONESIA, FEDERATED STATES OF MICRONESIA\",\"MD\":\"MOLDOVA\",\"MC\":\"MONACO\",\"MN\":\"MONGOLIA\",\"ME\":\"MONTENEGRO\",\"MS\":\"MONTSERRAT\",\"MA\":\"MOROCCO\",\"MZ\":\"MOZAMBIQUE\",\"MM\":\"MYANMAR\",\"NA\":\"NAMIBIA\",\"NR\":\"NAURU\",\"NP\":\"NEPAL\",\"NL\":\"NETHERLANDS\",\"AN\":\"NETHERLANDS ANTILLES\",\"NC\":\"NEW CALEDONIA\",\"NZ\":\"NEW ZEALAND\",\"NI\":\"NICARAGUA\",\"NE\":\"NIGER\",\"NG\":\"NIGERIA\",\"NU\":\"NIUE\",\"NF\":\"NORFOLK ISLAND\",\"MP\":\"NORTHERN MARIANA ISLANDS\",\"NO\":\"NORWAY\",\"OM\":\"OMAN\",\"PK\":\"PAKISTAN\",\"PW\":\"PALAU\",\"PS\":\"PALESTINIAN TERRITORY\",\"PA\":\"PANAMA\",\"PG\":\"PAPUA NEW GUINEA\",\"PY\":\"PARAGUAY\",\"PE\":\"PERU\",\"PH\":\"PHILIPPINES\",\"PN\":\"PITCAIRN\",\"PL\":\"POLAND\",\"PT\":\"PORTUGAL\",\"PR\":\"PUERTO RICO\",\"QA\":\"QATAR\",\"RE\":\"REUNION\",\"RO\":\"ROMANIA\",\"RU\":\"RUSSIAN FEDERATION\",\"RW\":\"RWANDA\",\"SH\":\"SAINT HELENA\",\"KN\":\"SAINT KITTS AND NEVIS\",\"LC\":\"SAINT LUCIA\",\"PM\":\"SAINT PIERRE AND MIQUELON\",\"VC\":\"SAINT VINCENT AND THE GRENADINES\",\"WS\":\"SAMOA\",\"SM\":\"SAN MARINO\",\"ST\":\"SAO TOME AND PRINCIPE\",\"SA\":\"SAUDI ARABIA\",\"SN\":\"SENEGAL\",\"RS\":\"SERBIA\",\"SC\":\"SEYCHELLES\",\"SL\":\"SIERRA LEONE\",\"SG\":\"SINGAPORE\",\"SK\":\"SLOVAKIA\",\"SI\":\"SLOVENIA\",\"SB\":\"SOLOMON ISLANDS\",\"SO\":\"SOMALIA\",\"ZA\":\"SOUTH AFRICA\",\"GS\":\"SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS\",\"ES\":\"SPAIN\",\"LK\":\"SRI LANKA\",\"SD\":\"SUDAN\",\"SR\":\"SURINAME\",\"SJ\":\"SVALBARD AND JAN MAYEN\",\"SZ\":\"SWAZILAND\",\"SE\":\"SWEDEN\",\"CH\":\"SWITZERLAND\",\"SY\":\"SYRIAN ARAB REPUBLIC\",\"TW\":\"TAIWAN, REPUBLIC OF CHINA\",\"TJ\":\"TAJIKISTAN\",\"TZ\":\"TANZANIA, UNITED REPUBLIC OF TANZANIA\",\"TH\":\"THAILAND\",\"TL\":\"TIMOR-LESTE\",\"TG\":\"TOGO\",\"TK\":\"TOKELAU\",\"TO\":\"TONGA\",\"TT\":\"TRINIDAD AND TOBAGO\",\"TN\":\"TUNISIA\",\"TR\":\"TURKEY\",\"TM\":\"TURKMENISTAN\",\"TC\":\"TURKS AND CAICOS ISLANDS\",\"TV\":\"TUVALU\",\"UG\":\"UGANDA\",\"UA\":\"UKRAINE\",\"AE\":\"UNITED ARAB EMIRATES\",\"GB\":\"UNITED KINGDOM\",\"US\":\"UNITED STATES\",\"UM\":\"UNITED STATES MINOR OUTLYING ISLANDS\",\"UY\":\"URUGUAY\",\"UZ\":\"UZBEKISTAN\",\"VU\":\"VANUATU\",\"VE\":\"VENEZUELA\",\"VN\":\"VIET NAM\",\"VG\":\"VIRGIN ISLANDS, BRITISH\",\"VI\":\"VIRGIN ISLANDS, U.S.\",\"WF\":\"WALLIS AND FUTUNA\",\"EH\":\"WESTERN SAHARA\",\"YE\":\"YEMEN\",\"ZM\":\"ZAMBIA\",\"ZW\":\"ZIMBABWE\",\"GG\":\"GUERNSEY\",\"IM\":\"ISLE OF MAN\",\"BL\":\"SAINT BARTHÉLEMY\",\"MF\":\"SAINT MARTIN\",\"SS\":\"SOUTH SUDAN\",\"TP\":\"EAST TIMOR\",\"AC\":\"ASCENSION ISLAND\"}";

    /**
     * Service identifiers. Each one differs from its *_PREF counterpart below only by the _pref
     * suffix, so the two stay distinct strings.
     */
    public static String PIREP_SERVICE = "pirep";
    public static String SIGMET_SERVICE = "sigmet";
    public static String SIGMET_PREF = "sigmet_pref";
    public static String PIREP_PREF = "pirep_pref";
    public static String MARKER_TITLE_PIREP = "marker_title_pirep";

    public static String LAST_SOURCE = "last_source";

    /**
     * Unit-choice identifiers whose values are the field names in lower case, shortened in places:
     * is_pres_in_hpa for IS_PRESSURE_IN_HPa and is_visi_in_miles for IS_VISIBILITY_IN_MILES. The
     * fields keep their mixed-case HPa and the CELCIUS spelling, so references must match them
     * exactly.
     */
    public static String IS_PRESSURE_IN_HPa = "is_pres_in_hpa";
    public static String IS_TEMP_IN_CELCIUS = "is_temp_in_celcius";
    public static String IS_VISIBILITY_IN_MILES = "is_visi_in_miles";
    public static String IS_ALTITUDE_IN_FEET = "is_alt_in_feet";
    public static String IS_RUNWAY_IN_FEET = "is_runway_in_feet";
    public static String IS_ELEVATION_IN_FEET = "is_elevation_in_feet";
    public static String IS_LOCAL_TIME = "is_local_time";

    /**
     * All five values end in _pirep and none has the is_ prefix used by the other IS_ groups.
     * IS_AIREP_ON, for example, holds airep_pirep. When tracing where a flag is read, search by
     * value as well as by field name.
     */
    public static String IS_URGENT_PIREP_ON = "urgent_pirep";
    public static String IS_AIREP_ON = "airep_pirep";
    public static String IS_ICE_PIREP_ON = "ice_pirep";
    public static String IS_TURB_PIREP_ON = "turb_pirep";
    public static String IS_OTHER_PIREP_ON = "other_pirep";


    /**
     * Unlike the group above, these values keep the is_ prefix and the _on suffix and match their
     * field names in lower case.
     */
    public static String IS_SIGMET_ON = "is_sigmet_on";
    public static String IS_IFR_AIRMET_ON = "is_ifr_airmet_on";
    public static String IS_TURB_AIRMET_ON = "is_turb_airmet_on";
    public static String IS_ICE_AIRMET_ON = "is_ice_airmet_on";
    public static String IS_MTN_AIRMET_ON = "is_mtn_airmet_on";
    public static String IS_CONNECTIVE_AIRMET_ON = "is_connective_airmet_on";

    public static String IS_OUTLOOK_ON = "is_outlook_on";


    /**
     * Exposes the private settings-file name. Changing its text makes getSharedPreferences open a
     * different file, which starts without any previously stored entries.
     */
    public static String getApplicationSettingsName() {
        return APPLICATION_SETTINGS_NAME;
    }

    /**
     * Returns the fixed text parameterType; because the field is private, this getter is the only
     * way to read it.
     */
    public static String getValueType() {
        return VALUE_TYPE;
    }

    /**
     * Returns the larger upper-case map, not COUNTRY_LIST_JSON. Callers receive raw JSON text and
     * must parse it themselves on every call unless they keep the parsed result.
     */
    public static String getCountryListJson() {
        return COUNTRY_LIST_NEW_JSON;
    }

    /**
     * Builds a fresh array on every call, so a caller that edits its copy does not affect later
     * callers. The trailing comma after Reflectivity is allowed in a Java array initializer and
     * adds no fourth element.
     */
    public static String[] getRadarType() {
        return new String[]{
                "Precipitation",
                "Velocity",
                "Reflectivity",
        };
    }

}
