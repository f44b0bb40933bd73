package com.torterex.wsdk.domain.camera.constants;

/**
 * GoPro Camera Model Type
 *
 */
public class CameraModel {
    /** Camera Model Hero2 */
    public static final int HERO_2 = 1;
    /** Camera Model Hero 3 White (Shores) */
    public static final int HERO_3_SHORES = 2;
    /** Camera Model Hero 3 Silver (Blacks) */
    public static final int HERO_3_BLACKS = 3;
    /** Camera Model Hero 3 Black (Todos) */
    public static final int HERO_3_TODOS = 4;
    /** Camera Model Hero 3+ Silver (Uluwatu) */
    public static final int HERO_3_PLUS_ULUWATU = 10;
    /** Camera Model Hero 3+ Black (Bawa) */
    public static final int HERO_3_PLUS_BAWA = 11;
    /** Camera Model Hero 4 Silver (Backdoor) */
    public static final int HERO_4_BACKDOOR = 12;
    /** Camera Model Hero 4 Black (Pipe) */
    public static final int HERO_4_PIPE = 13;
    /** Camera Model Hero 4 Bolinas */
    public static final int HERO_4_BOLINAS = 14;
    /** Camera Model Hero 4 Haleiwa */
    public static final int HERO_4_HALEIWA = 15;
    /** Camera Model Hero 4 Rocky Point */
    public static final int HERO_4_ROCKY_POINT = 16;
    /** Camera Model Hero 5 Streaky */
    public static final int HERO_5_STREAKY = 19;
    /** Camera Model Hero 5 Session */
    public static final int HERO_5_MARGARET_RIVER = 21;
    /** Camera Model Hero 6 Chopes */
    public static final int HERO_6_CHOPES = 24;
    /** Camera Model Fusion */
    public static final int FUSION = 22;

    /**
     * True only for the five Hero 3 and Hero 3+ codes (2, 3, 4, 10, 11). Hero 2 (1) and every Hero
     * 4 code (12 to 16) return false.
     */
    public static boolean isHero3(int cameraModel)
    {
        return cameraModel == HERO_3_SHORES || cameraModel == HERO_3_BLACKS
                || cameraModel == HERO_3_TODOS || cameraModel == HERO_3_PLUS_ULUWATU
                || cameraModel == HERO_3_PLUS_BAWA;
    }

    /**
     * Only 19 and 21 count. The codes do not follow model order (FUSION is 22, HERO_6_CHOPES is
     * 24), so a range test such as cameraModel >= 19 would also accept them.
     */
    public static boolean isHero5(int cameraModel)
    {
        return cameraModel == HERO_5_STREAKY || cameraModel == HERO_5_MARGARET_RIVER;
    }
}
