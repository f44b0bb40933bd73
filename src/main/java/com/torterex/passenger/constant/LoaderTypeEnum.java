package com.torterex.passenger.constant;

/**
 * Carries no ids; constants are told apart only by identity or ordinal.
 */
public enum LoaderTypeEnum {
    /**
     * defines the loader type as infinite
     */
    INFINITE_LOADER,
    /**
     * defines the loader type as progress
     */
    PROGRESS_LOADER,
    /**
     * defines the loader type as countdown
     */
    COUNTDOWN_LOADER
}
