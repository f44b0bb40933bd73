package com.torterex.cloud.adapter;

import android.support.annotation.NonNull;

import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.proxy.sharedTypes.ErrorResponse;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;

/**
 * A wrapper for the return type of the API call declared via a List.  If the {@link com.torterex.cloud.domain.ResultKind}
 * is != success, it's possible that only one of the two optional fields is populated.
 */
public class ListCloudResponse<T> extends BaseCloudResponse {
    /**
     * Starts as the immutable empty list, and setData rejects null, so getData never returns null,
     * even for failure instances.
     */
    private List<T> mData = Collections.EMPTY_LIST;



    /**
     * Returns a {@link ListCloudResponse} instance that represents a failed result given the details of the exception
     * thrown during the communication process
     * @param e Exception thrown during communication/serialization process
     * @return
     */
    public static <T> ListCloudResponse<T> newFailInstance(RetrofitError e) {
        // With no HTTP response the code is EMPTY_RESULT_CODE (-1); the ResultKind is derived from
        // the error.
        final int responseCode = (e.getResponse() != null) ? e.getResponse().getStatus() : EMPTY_RESULT_CODE;
        final ResultKind resultKind = ResultKind.getInstance(e);
        return new ListCloudResponse<>(responseCode, resultKind);
    }

    /**
     * Returns a {@link ListCloudResponse} instance that represents a failed result given the {@link ResultKind} value.
     * @param result
     * @return
     */
    public static <T> ListCloudResponse<T> newFailInstance(ResultKind result) {
        return newFailInstance(EMPTY_RESULT_CODE, result);
    }

    /**
     * Returns a {@link ListCloudResponse} instance that represents a failed result given the {@link ResultKind} value
     * and HTTP response.
     * @param httpResponseCode The HTTP Status code of the response
     * @param result
     * @return
     */
    public static <T> ListCloudResponse<T> newFailInstance(int httpResponseCode, ResultKind result) {
        return new ListCloudResponse<>(httpResponseCode, result);
    }

    /**
     * Returns a {@link ListCloudResponse} instance from a failed instance of the {@link ListCloudResponse}, discarding
     * the returned data payload.
     * @param fromResponse A failed ListCloudResponse instance
     * @return
     */
    public static <T> ListCloudResponse<T> newFailInstance(ListCloudResponse fromResponse) {
        // Copies only the code and result. The data reverts to the empty list.
        return new ListCloudResponse<>(fromResponse.getResponseCode(), fromResponse.getResult());
    }

    public ListCloudResponse(List<T> data) {
        this(data, null);
    }

    /**
     * Creates a {@link ListCloudResponse} instance using the provided data and an optional list of
     * {@link ErrorResponse} object.
     * @param data The data returned by the server
     * @param errors Optional list of errors
     */
    public ListCloudResponse(List<T> data, ErrorResponse[] errors) {
        // The status is set to 200/Success before the data is checked, but a null list still
        // throws.
        super(errors);
        setData(data);
    }

    protected ListCloudResponse(int httpResponseCode, ResultKind result) {
        super(httpResponseCode,result,null);
    }

    protected void setData(@NonNull List<T> data) {
        if(data == null) {
            throw new IllegalArgumentException("Cloud response list data cannot be null");
        }

        mData = data;
    }

    /**
     * Returns a List of domain object instances containing data retrieved from the cloud service
     * @return The data received from the cloud service API
     */
    public List<T> getData() {
        return mData;
    }
}
