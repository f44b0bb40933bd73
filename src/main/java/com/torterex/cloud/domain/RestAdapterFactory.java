/*
 * Builds Retrofit RestAdapter instances for one base endpoint, configured through chained setters
 * that each return the factory. create installs a request interceptor and an error handler. For
 * every request the interceptor adds a bearer Authorization header when a token is set, a
 * User-Agent built once from the OS release and incremental build, then any extra headers and
 * query parameters. The error handler turns HTTP 401 and 422 responses into UnauthorizedException
 * and logs and returns any other failure unchanged. The interceptor reads the factory's fields at
 * request time, so setters called after create still change adapters already built.
 */
package com.torterex.cloud.domain;

import android.os.Build;
import android.text.TextUtils;

import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.common.Log;

import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.Response;
import retrofit.converter.Converter;

public class RestAdapterFactory
{
    public static final String TAG = RestAdapterFactory.class.getSimpleName();
    public static final String USER_AGENT_ANDROID_TEMPLATE = "os:android %s %s";
    /**
     * Computed once at class load, so every adapter sends the same User-Agent, filled with the
     * release and then the incremental build.
     */
    private static final String USER_AGENT_ANDROID = getAndroidUserAgent();

    private String mBaseEndPoint;
    /**
     * Optional settings. Null means Retrofit's default client and converter, no Authorization
     * header, and no extra headers or query parameters.
     */
    private Client mClient = null;
    private String mAuthToken = null;
    private Map<String, String> mQueryParams = null;
    private Map<String, String> mExtraHeaders = null;
    private Converter mCustomConverter = null;

    public RestAdapterFactory(String baseEndPoint)
    {
        mBaseEndPoint = baseEndPoint;
    }

    public RestAdapterFactory setClient(Client client)
    {
        mClient = client;
        return this;
    }

    public RestAdapterFactory setAuthToken(String token)
    {
        mAuthToken = token;
        return this;
    }

    public RestAdapterFactory setQueryParams(Map<String, String> params)
    {
        mQueryParams = params;
        return this;
    }

    public RestAdapterFactory setExtraHeaders(Map<String, String> headers)
    {
        mExtraHeaders = headers;
        return this;
    }

    public RestAdapterFactory setCustomConverter(Converter converter)
    {
        mCustomConverter = converter;
        return this;
    }

    public RestAdapter create()
    {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(mBaseEndPoint)
                .setRequestInterceptor(createInterceptor())
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError (RetrofitError cause){
                        // Failures without an HTTP response, such as network errors, have no
                        // status, so they fall through to the log and are returned as they are.
                        Response r = cause.getResponse();
                        if (r != null) {
                            int statusCode = r.getStatus();
                            // 401 Unauthorized and 422 are both reported as unauthorized
                            if (statusCode == 401 || statusCode == 422) {
                                return new UnauthorizedException(cause);
                            }
                        }

                        Log.w(TAG, cause.getMessage());
                        return cause;
                    }
                });
        // Client and converter are applied only when set, so Retrofit's defaults stay in place
        // otherwise.
        if (mClient != null)
        {
            builder.setClient(mClient);
        }
        if (mCustomConverter != null)
        {
            builder.setConverter(mCustomConverter);
        }
        return builder.build();
    }

    private RequestInterceptor createInterceptor()
    {
        return new RequestInterceptor()
        {
            @Override
            public void intercept(RequestFacade requestFacade)
            {

                // Both a null token and an empty token skip the header.
                if (!TextUtils.isEmpty(mAuthToken))
                {
                    requestFacade.addHeader("Authorization", "Bearer " + mAuthToken);
                }
                requestFacade.addHeader("User-Agent", USER_AGENT_ANDROID);

                // Entries are added in the maps' key-set order, with values passed as stored.
                if (mExtraHeaders != null)
                {
                    for (String headerName : mExtraHeaders.keySet())
                    {
                        String headerVal = mExtraHeaders.get(headerName);
                        requestFacade.addHeader(headerName, headerVal);
                    }
                }

                if (mQueryParams != null)
                {
                    for (String param : mQueryParams.keySet())
                    {
                        String value = mQueryParams.get(param);
                        requestFacade.addQueryParam(param, value);
                    }
                }
            }
        };
    }

    private static String getAndroidUserAgent()
    {
        String versionRelease = Build.VERSION.RELEASE;
        String versionIncremental = Build.VERSION.INCREMENTAL;
        return String.format(USER_AGENT_ANDROID_TEMPLATE, versionRelease, versionIncremental);
    }
}
