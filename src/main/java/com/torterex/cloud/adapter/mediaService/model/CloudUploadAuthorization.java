/*
 * Describes how to send one upload part: the target URL, the HTTP method, the part number and any
 * extra headers. The static factory builds it from a service authorization's key/value pairs by
 * routing three recognised keys to fields and treating every other key as a header.
 * FilePartUploader later reads these values to configure its HTTP connection.
 */
package com.torterex.cloud.adapter.mediaService.model;

import com.torterex.cloud.proxy.MediaService;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudUploadAuthorization
{
    int mPart;
    String mUrl;
    /**
     * Default used when the service's pairs contain no method key.
     */
    String mMethod = "PUT";
    List<Map.Entry<String, String>> mHeaders = new ArrayList<>();

    /**
     * Used only by the factory, which leaves the URL null and the part 0 until matching keys
     * arrive.
     */
    private CloudUploadAuthorization(){}
    public CloudUploadAuthorization(int part, String url, String method)
    {
        mPart = part;
        mUrl = url;
        mMethod = method;
    }


    public void setUrl(String mUrl)
    {
        this.mUrl = mUrl;
    }

    public void setPart(int mPart)
    {
        this.mPart = mPart;
    }

    public void setMethod(String mMethod)
    {
        this.mMethod = mMethod;
    }

    public void addHeader(String headerKey, String headerValue)
    {
        mHeaders.add(new AbstractMap.SimpleEntry<>(headerKey, headerValue));
    }

    public String getUrl()
    {
        return mUrl;
    }

    public int getPart()
    {
        return mPart;
    }

    public String getMethod()
    {
        return mMethod;
    }

    public List<Map.Entry<String, String>> getHeaders()
    {
        // Returns the internal list itself, so headers a caller adds to it become part of this
        // authorization.
        return mHeaders;
    }

    public static CloudUploadAuthorization createAuthorization(MediaService.GetAuthorizationsResponse.Authorization receivedAuthorization)
    {
        CloudUploadAuthorization newAuthorization = new CloudUploadAuthorization();
        // Pairs are applied in order, so a repeated url, method or part key keeps its last value.
        for(AbstractMap.SimpleEntry<String, String> keyValuePair : receivedAuthorization.authorizations)
        {
            String key = keyValuePair.getKey();
            String value = keyValuePair.getValue();
            if ("url".equalsIgnoreCase(key))
            {
                newAuthorization.setUrl(value);
            }
            else if ("method".equalsIgnoreCase(key))
            {
                newAuthorization.setMethod(value);
            }
            else if ("part".equalsIgnoreCase(key))
            {
                // A part value that is not a decimal integer throws NumberFormatException out of
                // the factory.
                newAuthorization.setPart(Integer.parseInt(value));
            }
            else
            {
                // Unrecognised keys are kept as headers in arrival order, and duplicate keys are
                // kept as separate entries.
                newAuthorization.addHeader(key, value);
            }
        }
        return newAuthorization;
    }
}
