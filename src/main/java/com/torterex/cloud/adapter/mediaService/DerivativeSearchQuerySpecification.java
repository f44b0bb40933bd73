/*
 * Describes a derivative query that searches by gumi ids, adding that list to the paged,
 * field-limited derivative query. The ids are gathered in the builder and handed to the spec when
 * build() runs.
 */
package com.torterex.cloud.adapter.mediaService;

import java.util.ArrayList;
import java.util.List;

public class DerivativeSearchQuerySpecification extends DerivativeQuerySpecification {
    private final List<String> mGumiIds;
    protected DerivativeSearchQuerySpecification(Init<?> init) {
        super(init);
        mGumiIds = init.mGumiIds;
    }
    /**
     * Package-private. It returns the list as-is, empty when no gumi was added, unlike the
     * null-on-empty array form used for derivative ids.
     */
    List<String> getGumiIds() {
        return mGumiIds;
    }

    protected static abstract class Init<T extends Init<T>> extends DerivativeQuerySpecification.Init<T> {
        private final List<String> mGumiIds = new ArrayList<>();

        public Init(int count) {
            super(count);
        }

        public Init(int page, int perPage) {
            super(page, perPage);
        }

        public T addGumi(String id) {
            mGumiIds.add(id);
            return self();
        }

        /**
         * Clears first, so a null list throws from addAll and leaves the builder with no gumi ids.
         */
        public T setGumiIds(List<String> idList) {
            mGumiIds.clear();
            mGumiIds.addAll(idList);
            return self();
        }

        @Override
        public DerivativeSearchQuerySpecification build() {
            return new DerivativeSearchQuerySpecification(this);
        }
    }

    public static class Builder extends Init<Builder> {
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
