/*
 * Maps each top-views category to a fixed API name string, which toString returns in place of the
 * constant's own name.
 */
package com.torterex.cloud.adapter.viewCountService.model;

public enum TopViewsName
{
    Video("top_views_video"),
    Photos("top_views_photos"),
    Burst("top_views_burst"),
    TimeLapse("top_views_time_lapse");

    private String mApiName;

    TopViewsName(String apiName)
    {
        mApiName = apiName;
    }

    @Override
    public String toString()
    {
        return mApiName;
    }
}
