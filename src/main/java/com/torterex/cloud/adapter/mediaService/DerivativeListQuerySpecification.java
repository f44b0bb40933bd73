/*
 * Describes a derivative query for a given list of derivative ids, paged and limited to the
 * derivative field whitelist. Ids collect in the builder, and the built spec keeps that same list.
 * It exposes the ids either as the list or as an array.
 */
package com.torterex.cloud.adapter.mediaService;

import java.util.ArrayList;
import java.util.List;

public class DerivativeListQuerySpecification extends DerivativeQuerySpecification {

    private final List<String> mDerivativeIDs;

    protected DerivativeListQuerySpecification(Init<?> init) {
        super(init);
        mDerivativeIDs = init.mDerivativeIDs;
    }

    public List<String> getDerivativeIds() {
        return mDerivativeIDs;
    }

    public String[] getDerivativeIdsAsStringArray() {
        // Returns null, not an empty array, when no ids were added. After addId("a") and
        // addId("b") it gives {"a","b"} in insertion order.
        return mDerivativeIDs.size() > 0 ? mDerivativeIDs.toArray(new String[0]) : null;
    }

    protected static abstract class Init<T extends Init<T>> extends DerivativeQuerySpecification.Init<T> {
        private final List<String> mDerivativeIDs = new ArrayList<>();

        public Init(int count) {
            super(count);
        }

        public Init(int page, int perPage) {
            super(page, perPage);
        }

        public T addId(String id) {
            mDerivativeIDs.add(id);
            return self();
        }

        /**
         * Same effect as addId: both append, and duplicates are kept.
         */
        public T addDerivativeId(String id) {
            mDerivativeIDs.add(id);
            return self();
        }

        /**
         * Replaces rather than merges. A null list throws NullPointerException from addAll after
         * the old ids are already cleared.
         */
        public T setDerivativeIds(List<String> idList) {
            mDerivativeIDs.clear();
            mDerivativeIDs.addAll(idList);
            return self();
        }

        @Override
        public DerivativeListQuerySpecification build() {
            return new DerivativeListQuerySpecification(this);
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
