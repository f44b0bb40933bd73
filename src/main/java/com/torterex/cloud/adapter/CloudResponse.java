package com.torterex.cloud.adapter;

import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.proxy.sharedTypes.ErrorResponse;

import retrofit.RetrofitError;

/**
 * A wrapper for the return type of the API call.  If the {@link com.torterex.cloud.domain.ResultKind} is != success, it's
 * possible that only one of the two optional fields is populated.
 */
public class CloudResponse<T> extends BaseCloudResponse {


    /**
     * Stays null for every instance built by a newFailInstance factory.
     */
    private T mData;

    /**
     * Returns a {@link CloudResponse} instance that represents a failed result given the details of the exception
     * thrown during the communication process
     *
     * @param e Exception thrown during communication/serialization process
     * @return
     */
    public static <T> CloudResponse<T> newFailInstance(RetrofitError e) {
        // With no HTTP response the code is EMPTY_RESULT_CODE (-1); the ResultKind is derived from
        // the error itself.
        final int responseCode = (e.getResponse() != null) ? e.getResponse().getStatus() : EMPTY_RESULT_CODE;
        final ResultKind resultKind = ResultKind.getInstance(e);
        return new CloudResponse<>(responseCode, resultKind);
    }

    /**
     * Returns a {@link CloudResponse} instance that represents a failed result given the {@link ResultKind} value.
     *
     * @param result
     * @return
     */
    public static <T> CloudResponse<T> newFailInstance(ResultKind result) {
        return newFailInstance(EMPTY_RESULT_CODE, result);
    }

    /**
     * Returns a {@link CloudResponse} instance that represents a failed result given the {@link ResultKind} value and
     * HTTP response.
     *
     * @param httpResponseCode The HTTP Status code of the response
     * @param result
     * @return
     */
    public static <T> CloudResponse<T> newFailInstance(int httpResponseCode, ResultKind result) {
        return new CloudResponse<>(httpResponseCode, result);
    }

    /**
     * Returns a {@link CloudResponse} instance from a failed instance of the {@link CloudResponse}, discarding the
     * returned data payload.
     *
     * @param fromResponse A failed CloudResponse instance
     * @return
     */
    public static <T> CloudResponse<T> newFailInstance(CloudResponse fromResponse) {
        // Copies only the code and result. The data and error list of fromResponse are dropped,
        // and the type parameter may differ from the source's.
        return new CloudResponse<>(fromResponse.getResponseCode(), fromResponse.getResult());
    }

    public CloudResponse(T data) {
        this(data, null);
    }

    /**
     * Creates a {@link CloudResponse} instance using the provided data and an optional list of {@link
     * ErrorResponse} object.
     *
     * @param data The data returned by the server
     * @param errors Optional list of errors
     */
    public CloudResponse(T data, ErrorResponse[] errors) {
        // Data constructors always mark the response as 200/Success. Errors passed here only fill
        // the list and never change the result.
        super(errors);
        setData(data);
    }

    /**
     * Failure constructor: no data and no errors.
     */
    protected CloudResponse(int httpResponseCode, ResultKind result) {
        super(httpResponseCode, result, null);
    }

    protected void setData(T data) {
        mData = data;
    }

    /**
     * Returns the domain object instance containing data retrieved from the cloud service
     *
     * @return The data received from the cloud service API
     */
    public T getData() {
        return mData;
    }
}
