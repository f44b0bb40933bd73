/*
 * Adds a validated set of result field names to a paged query. Each subclass builder supplies its
 * whitelist through getValidFields, and addFieldToResults checks names against it. The spec then
 * gets the set and returns it as an array or null.
 */
package com.torterex.cloud.adapter.mediaService;

import java.util.HashSet;
import java.util.Set;

public abstract class FieldListQuerySpecification extends PagedQuerySpecification {

    private final Set<String> mFieldIds;

    protected FieldListQuerySpecification(Init<?> init) {
        super(init);
        // Keeps the builder's own set, not a copy, so fields added to the same builder after
        // build() also show in specs already built.
        mFieldIds = init.mFieldIds;
    }

    public String[] getFieldsAsStringArray() {
        // Null when no fields were chosen; the array order follows the HashSet, not the order the
        // fields were added.
        return mFieldIds.size() > 0 ? mFieldIds.toArray(new String[0]) : null;
    }

    protected static abstract class Init<T extends Init<T>> extends PagedQuerySpecification.Init<T> {
        private final Set<String> mFieldIds = new HashSet<>();

        public Init(int count) {
            super(count);
        }

        public Init(int page, int perPage) {
            super(page, perPage);
        }

        public T addFieldToResults(String fieldName) {
            validateFieldName(fieldName);
            mFieldIds.add(fieldName);
            return self();
        }

        private void validateFieldName(String fieldName) {
            // A null name also ends here, since equals(null) is false for every valid name.
            if (invalidField(fieldName)) {
                throw new IllegalArgumentException("Invalid field: " + fieldName);
            }
        }

        private boolean invalidField(String fieldName) {
            for (String validFieldName : getValidFields()) {
                if (validFieldName.equals(fieldName)) {
                    return false;
                }
            }

            return true;
        }

        public T addAllFieldsToResult() {
            for (String fieldName : getValidFields()) {
                // Skips validation because the names come from the whitelist itself; repeated
                // calls add no duplicates to the set.
                mFieldIds.add(fieldName);
            }
            return self();
        }

        public T removeFieldFromResults(String fieldName) {
            mFieldIds.remove(fieldName);
            return self();
        }

        protected abstract String[] getValidFields();
    }

    public static abstract class Builder extends Init<Builder> {
        public Builder(int page, int perPage) {
            super(page, perPage);
        }

        public Builder(int count) {
            super(count);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
