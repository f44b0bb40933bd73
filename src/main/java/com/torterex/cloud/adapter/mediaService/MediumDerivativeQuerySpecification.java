/*
 * Adds a medium id to a derivative query specification, carrying it from the builder into the
 * built object alongside whatever the parent builder holds. The id is stored as given, including
 * null. getMediumId is package-private, so only code in this package can read it.
 */
package com.torterex.cloud.adapter.mediaService;

public class MediumDerivativeQuerySpecification extends DerivativeQuerySpecification {
    private final String mMediumId;

    /**
     * Init here resolves to this class's own nested Init, which is what makes builder.mMediumId
     * reachable. super(builder) runs first and hands the same builder to the parent.
     */
    protected MediumDerivativeQuerySpecification(Init<?> builder) {
        super(builder);
        mMediumId = builder.mMediumId;
    }

    String getMediumId() {
        return mMediumId;
    }

    protected static abstract class Init<T extends Init<T>> extends DerivativeQuerySpecification.Init<T> {
        private final String mMediumId;

        public Init(String mediumId, int page, int perPage) {
            super(page, perPage);
            mMediumId = mediumId;
        }

        public Init(String mediumId, int perPage) {
            super(perPage);
            mMediumId = mediumId;
        }

        public MediumDerivativeQuerySpecification build() {
            return new MediumDerivativeQuerySpecification(this);
        }
    }


    public static class Builder extends Init<Builder> {
        public Builder(String mediumId, int page, int perPage) {
            super(mediumId, page, perPage);
        }

        public Builder(String mediumId, int perPage) {
            super(mediumId, perPage);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
