package com.torterex.passenger.constant;

/**
 * This enum defines the toast type.
 * <p>
 */
public enum CustomToastTypeEnum {

    /**
     * Defines the toast with Text only
     */
    TEXT_ONLY,

    /**
     * Defines the toast with Text and Tick View
     */
    TEXT_WITH_TICK_VIEW,

    /**
     * Defines the toast with Text and Infinite Loader
     */
    TEXT_WITH_INFINITE_LOADER,

    /**
     * Defines the toast with Text and Cross view
     */
    TEXT_WITH_CROSS_VIEW,

    /**
     * Defines toast with No values
     */
    NOTHING
}
