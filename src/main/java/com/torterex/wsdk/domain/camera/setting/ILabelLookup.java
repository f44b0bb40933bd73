/*
 * Maps setting keys and option keys to display labels; EMPTY returns null for every key, giving
 * callers a lookup that supplies no labels.
 */
package com.torterex.wsdk.domain.camera.setting;

public interface ILabelLookup {
    static final ILabelLookup EMPTY = new ILabelLookup() {
        @Override
        public String getLabel(String settingKey) {
            return null;
        }

        @Override
        public String getOptionLabel(String optionKey) {
            return null;
        }
    };

    String getLabel(String settingKey);

    String getOptionLabel(String optionKey);
}
