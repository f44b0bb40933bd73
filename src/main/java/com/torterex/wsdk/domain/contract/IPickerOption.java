package com.torterex.wsdk.domain.contract;

/**
 * An option a picker shows, by its value.
 */
public interface IPickerOption {

    int getValue();
}
