package com.torterex.wsdk.domain.camera.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * GoPro Camera Model Type as identified by the camera's model string.
 * </p>
 *
 */
public class CameraModelStrings {

    /** Camera Model Hero2 */
    public static final String HERO_2 = "HD2.01";

    /** Camera Model Hero 2 WiFi */
    public static final String HERO_2_PLUS_WIFI = "HD2.08";

    /** Camera Model Hero 3 White */
    public static final String HERO_3_SHORES = "HD3.01";

    /** Camera Model Hero 3 White (reissue) */
    public static final String HERO_3_SHORES_REISSUE = "HD3.09";

    /** Camera Model Hero 3 Silver (Blacks) */
    public static final String HERO_3_BLACKS = "HD3.02";

    /** Camera Model Hero 3 Black (Todos) */
    public static final String HERO_3_TODOS = "HD3.03";

    /** Camera Model Hero 3+ Silver */
    public static final String HERO_3_PLUS_ULUWATU = "HD3.10";

    /** Camera Model Hero 3+ Black */
    public static final String HERO_3_PLUS_BAWA = "HD3.11";

    /** Camera Model Hero 4 Silver */
    public static final String HERO_4_BACKDOOR = "HD4.01";

    /** Camera Model Hero 4 Pipe (Hero 4 Black) */
    public static final String HERO_4_PIPE = "HD4.02";

    /** Camera Model Hero 4 Bolinas (Hero) */
    public static final String HERO_4_BOLINAS = "HD3.20";

    /** Camera Model Hero 4 Haleiwa (HERO+ LCD) */
    public static final String HERO_4_HALEIWA = "HD3.21";

    /** Camera Model Hero 4 Himalaya (Hero+) */
    public static final String HERO_4_HIMALAYAS = "HD3.22";

    /** Camera Model Hero 4 Rocky Point */
    public static final String HERO_4_ROCKY_POINT = "HX1.01";

    /** Camera Model Hero 5 Streaky */
    public static final String HERO_5_STREAKY = "HD5.02";

    /** Camera Model Hero 5 Session */
    public static final String HERO_5_MARGARET_RIVER = "HD5.03";

    /*****************Display Strings********************/

    /** Camera Model Hero2 Display */
    private static final String DISPLAY_HERO_2 = "Hero2";

    /** Camera Model Hero2 Plus Display */
    private static final String DISPLAY_HERO_2_PLUS_WIFI = "Hero2 Plus";

    /** Camera Model Hero3 White Display */
    private static final String DISPLAY_HERO_3_SHORES = "Hero3 White";

    /** Camera Model Hero3 White Display (reissue) */
    private static final String DISPLAY_HERO_3_SHORES_REISSUE = "Hero3 White";

    /** Camera Model Hero3 Silver Display */
    private static final String DISPLAY_HERO_3_BLACKS = "Hero3 Silver";

    /** Camera Model Hero3 Black Display */
    private static final String DISPLAY_HERO_3_TODOS = "Hero3 Black";

    /** Camera Model Hero3+ Silver Display */
    private static final String DISPLAY_HERO_3_PLUS_ULUWATU = "Hero3+ Silver";

    /** Camera Model Hero3+ Black Display */
    private static final String DISPLAY_HERO_3_PLUS_BAWA = "Hero3+ Black";

    /** Camera Model Hero 4 Silver Display */
    private static final String DISPLAY_HERO_4_BACKDOOR = "Hero4 Silver";

    /** Camera Model Hero 4 Black Display */
    private static final String DISPLAY_HERO_4_PIPE = "Hero4 Black";

    /** Camera Model Hero Display */
    private static final String DISPLAY_HERO_4_BOLINAS = "Hero";

    /** Camera Model Hero4 Display (HERO+ LCD) */
    private static final String DISPLAY_HERO_4_HALEIWA = "Hero+ LCD";

    /** Camera Model Hero4 Display (HERO+) */
    private static final String DISPLAY_HERO_4_HIMALAYAS = "Hero+";

    /** Camera Model Hero4 Session Display */
    private static final String DISPLAY_HERO_4_ROCKY_POINT = "Hero4 Session";

    /** Camera Model Hero5 Black Display */
    private static final String DISPLAY_HERO_5_STREAKY = "Hero5 Black";

    /** Camera Model Hero5 Session Display */
    private static final String DISPLAY_HERO_5_MARGARET_RIVER = "Hero5 Session";

    /**
     * Annotation used to indicate that the retrieved GoPro camera model is a Hero Camera Model.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Value {}

    /**
     * Utility method to convert the raw string to a user displayable string.
     *
     * @param modelString {@link Value}
     * @return Unknown if the raw model string was not recognized.
     */
    public static final String toDisplayString(@Value String modelString) {
        // Declared final without an initializer, so the compiler makes every case, and any case
        // added later, assign it exactly once.
        final String modelDisplayString;

        // A String switch throws NullPointerException when modelString is null. The match is exact
        // and case-sensitive, so "hd5.02" or "HD5.02 " falls to the default.
        switch (modelString) {

            case HERO_2:
                modelDisplayString = DISPLAY_HERO_2;
                break;
            case HERO_2_PLUS_WIFI:
                modelDisplayString = DISPLAY_HERO_2_PLUS_WIFI;
                break;
            case HERO_3_SHORES:
                modelDisplayString = DISPLAY_HERO_3_SHORES;
                break;
            // Both HD3.01 and HD3.09 show as "Hero3 White", so the display text cannot tell the
            // reissue apart.
            case HERO_3_SHORES_REISSUE:
                modelDisplayString = DISPLAY_HERO_3_SHORES_REISSUE;
                break;
            case HERO_3_BLACKS:
                modelDisplayString = DISPLAY_HERO_3_BLACKS;
                break;
            case HERO_3_TODOS:
                modelDisplayString = DISPLAY_HERO_3_TODOS;
                break;
            case HERO_3_PLUS_BAWA:
                modelDisplayString = DISPLAY_HERO_3_PLUS_BAWA;
                break;
            case HERO_3_PLUS_ULUWATU:
                modelDisplayString = DISPLAY_HERO_3_PLUS_ULUWATU;
                break;
            case HERO_4_BACKDOOR:
                modelDisplayString = DISPLAY_HERO_4_BACKDOOR;
                break;
            case HERO_4_PIPE:
                modelDisplayString = DISPLAY_HERO_4_PIPE;
                break;
            // Bolinas and Haleiwa are Hero 4 models with an HD3 code, so the generation cannot be
            // read from the prefix.
            case HERO_4_BOLINAS:
                modelDisplayString = DISPLAY_HERO_4_BOLINAS;
                break;
            case HERO_4_HALEIWA:
                modelDisplayString = DISPLAY_HERO_4_HALEIWA;
                break;
            case HERO_4_HIMALAYAS:
                modelDisplayString = DISPLAY_HERO_4_HIMALAYAS;
                break;
            // Rocky Point uses an HX prefix instead of HD, so a test for a leading "HD" would miss
            // it.
            case HERO_4_ROCKY_POINT:
                modelDisplayString = DISPLAY_HERO_4_ROCKY_POINT;
                break;
            case HERO_5_STREAKY:
                modelDisplayString = DISPLAY_HERO_5_STREAKY;
                break;
            case HERO_5_MARGARET_RIVER:
                modelDisplayString = DISPLAY_HERO_5_MARGARET_RIVER;
                break;
            default:
                // Any code not listed, including the empty string, gets this fixed text rather
                // than null.
                modelDisplayString = "Unknown";
                break;
        }
        return modelDisplayString;
    }

    /**
     * Determines if this is a Hero 5 model.
     *
     * @param modelString Model String code
     * @return true if this is a Hero5 Model
     */
    public static boolean isHero5Model(String modelString) {
        // modelString is the receiver of equals, so null input throws NullPointerException. Only
        // the two exact codes count; another "HD5." code returns false.
        return (modelString.equals(HERO_5_MARGARET_RIVER) ||
                modelString.equals(HERO_5_STREAKY));
    }
}
