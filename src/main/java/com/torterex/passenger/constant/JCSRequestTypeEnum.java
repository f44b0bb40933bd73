package com.torterex.passenger.constant;

/**
 * action class constant type for JCS
 * <p>
 */
public enum JCSRequestTypeEnum {

    /**
     * Action type for Sign In request
     */
    SIGN_IN(0),
    /**
     * Action type for Sign Out request
     */
    SIGN_OUT(1),
    /**
     * Action type for Create Account request
     */
    CREATE_ACCOUNT(2),
    /**
     * Action type for Reset Account request
     */
    RESET_ACCOUNT(3),
    /**
     * Action type for Register Device request
     */
    REGISTER_DEVICE(4),
    /**
     * Action type for Associate Device request
     */
    ASSOCIATE_DEVICE(5),
    /**
     * Action type for Upload file request
     */
    UPLOAD_FILE(6),
    /**
     * Action type for Add Slave request
     */
    ADD_SLAVE(7),
    /**
     * Action type for Analytics Opt In request
     */
    ANALYTICS_OPT_IN(8),
    /**
     * Action type for Geo privacy request
     */
    GEO_PRIVACY(9),
    /**
     * Action type for Profile data request
     */
    GET_PROFILE(10),
    /**
     * Action type for Nickname request
     */
    NICK_NAME(11),
    /**
     * Action type for Username request
     */
    USERNAME(12),
    /**
     * Action type for country request
     */
    COUNTRY(13),
    /**
     * Action type for News letter signup request
     */
    NEWSLETTER_SIGNUP(14),
    /**
     * Action type for Resend email verification request
     */
    RESEND_EMAIL_VERIFICATION(15),
    /**
     * Action type for User verification request
     */
    CHECK_USER_VERIFICATION(16);

    /**
     * The argument is accepted but not stored, so the numbers 0 to 16 exist only in the
     * declarations; ordinal() equals them only while the constants keep this order.
     */
    JCSRequestTypeEnum(int requestType) {}
}
