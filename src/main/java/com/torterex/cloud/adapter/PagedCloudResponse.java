package com.torterex.cloud.adapter;

import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.proxy.sharedTypes.ErrorResponse;
import com.torterex.cloud.proxy.sharedTypes.PagedResponse;

import java.util.List;

import retrofit.RetrofitError;

/**
 * List response plus paging counters. All four counters stay 0 when no page info is given, and for
 * every failure instance.
 */
public class PagedCloudResponse<T> extends ListCloudResponse<T> {
    private int mPage;
    private int mTotalPages;
    private int mRecordsPerPage;
    private int mTotalRecords;

    /**
     * Returns a {@link PagedCloudResponse} instance that represents a failed result given the details of the exception
     * thrown during the communication process
     *
     * @param e Exception thrown during communication/serialization process
     * @return
     */
    public static <T> PagedCloudResponse<T> newFailInstance(RetrofitError e) {
        // With no HTTP response the code is EMPTY_RESULT_CODE (-1); the ResultKind is derived from
        // the error.
        final int responseCode = (e.getResponse() != null) ? e.getResponse().getStatus() : EMPTY_RESULT_CODE;
        final ResultKind resultKind = ResultKind.getInstance(e);
        return new PagedCloudResponse<>(responseCode, resultKind);
    }

    /**
     * Returns a {@link PagedCloudResponse} instance that represents a failed result given the {@link ResultKind} value.
     *
     * @param result
     * @return
     */
    public static <T> PagedCloudResponse<T> newFailInstance(ResultKind result) {
        return newFailInstance(EMPTY_RESULT_CODE, result);
    }

    /**
     * Returns a {@link PagedCloudResponse} instance that represents a failed result given the {@link ResultKind} value
     * and HTTP response.
     *
     * @param httpResponseCode The HTTP Status code of the response
     * @param result
     * @return
     */
    public static <T> PagedCloudResponse<T> newFailInstance(int httpResponseCode, ResultKind result) {
        return new PagedCloudResponse<>(httpResponseCode, result);
    }

    /**
     * Returns a {@link PagedCloudResponse} instance from a failed instance of the {@link ListCloudResponse}, discarding
     * the returned data payload.
     *
     * @param fromResponse A failed ListCloudResponse instance
     * @return
     */
    public static <T> PagedCloudResponse<T> newFailInstance(ListCloudResponse fromResponse) {
        // Accepts any ListCloudResponse. The copy keeps only the code and result, with empty data
        // and zero paging.
        return new PagedCloudResponse<>(fromResponse.getResponseCode(), fromResponse.getResult());
    }

    /**
     * Creates a {@link PagedCloudResponse} instance using the provided data and paging information.
     *
     * @param data The data returned by the server
     * @param pageInfo  The paging information returned by the server
     */
    public PagedCloudResponse(List<T> data, PagedResponse.Page pageInfo) {
        this(data, pageInfo, null);
    }

    /**
     * Creates a {@link PagedCloudResponse} instance using the provided data, paging information and an optional list of
     * {@link ErrorResponse} object.
     *
     * @param data The data returned by the server
     * @param pageInfo  The paging information returned by the server
     * @param errors Optional list of errors
     */
    public PagedCloudResponse(List<T> data, PagedResponse.Page pageInfo, ErrorResponse[] errors) {
        // A null pageInfo is allowed and leaves the counters at 0.
        super(data, errors);
        if (pageInfo != null) {
            setPageInfo(pageInfo);
        }
    }

    private void setPageInfo(PagedResponse.Page pageInfo) {
        mPage = pageInfo.current_page;
        mTotalPages = pageInfo.total_pages;
        mRecordsPerPage = pageInfo.per_page;
        mTotalRecords = pageInfo.total_items;
    }

    protected PagedCloudResponse(int httpResponseCode, ResultKind result) {
        super(httpResponseCode, result);
    }

    /**
     * Collects paging values and errors; build() then supplies the list. Values are stored exactly
     * as given, never derived. For example, 45 records at 20 per page does not make
     * getTotalPages() return 3 unless setTotalPages(3) is also called.
     */
    public static class Builder<T> {
        private int mPage;
        private int mTotalPages;
        private int mRecordsPerPage;
        private int mTotalRecords;
        private ErrorResponse[] mErrorResponses = null;

        public Builder setPage(int page) {
            mPage = page;
            return this;
        }

        public Builder setTotalPages(int totalPages) {
            mTotalPages = totalPages;
            return this;
        }

        public Builder setRecordsPerPage(int recordsPerPage) {
            mRecordsPerPage = recordsPerPage;
            return this;
        }

        public Builder setTotalRecords(int totalRecords) {
            mTotalRecords = totalRecords;
            return this;
        }

        public Builder setErrors(ErrorResponse[] errorResponses) {
            mErrorResponses = errorResponses;
            return this;
        }

        /**
         * Overwrites all four counters, so call order matters: the last setter called for a
         * counter wins.
         */
        public Builder setPagingInfo(PagedResponse.Page pageInfo) {
            mPage = pageInfo.current_page;
            mTotalPages = pageInfo.total_pages;
            mRecordsPerPage = pageInfo.per_page;
            mTotalRecords = pageInfo.total_items;
            return this;
        }

        /**
         * Passes a null pageInfo and then copies the counters directly, since setPageInfo only
         * reads a Page object. A null data list throws from ListCloudResponse.setData.
         */
        public PagedCloudResponse<T> build(List<T> data) {
            PagedCloudResponse<T> newInstance = new PagedCloudResponse<>(data, null, mErrorResponses);
            newInstance.mPage = mPage;
            newInstance.mTotalPages = mTotalPages;
            newInstance.mRecordsPerPage = mRecordsPerPage;
            newInstance.mTotalRecords = mTotalRecords;
            return newInstance;
        }
    }

    public int getPage() {
        return mPage;
    }

    public int getTotalPages() {
        return mTotalPages;
    }

    public int getRecordsPerPage() {
        return mRecordsPerPage;
    }

    public int getTotalRecords() {
        return mTotalRecords;
    }
}
