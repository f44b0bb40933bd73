package com.torterex.wsdk.domain.camera;

/**
 * How a legacy command's parameter is written after "&p=".
 */
public enum ParameterFlag {
    /**
     * The value as given.
     */
    FLAG_NONE,
    /**
     * The value as an int, written as one percent-encoded byte, e.g. "10" gives "%0a".
     */
    FLAG_TWO_DIGIT,
    /**
     * The value preceded by its length byte.
     */
    FLAG_PREPEND_LENGTH
}
