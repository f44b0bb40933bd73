package com.torterex.cloud.adapter.viewCountService.model;

import com.torterex.cloud.proxy.ViewCountService;

/**
 * Model representing a "Top View" in Top Views get response
 */
public class CloudTopView implements Comparable<CloudTopView>
{

    private String  mId;
    private int     mOrder;
    private long    mCount;

    /**
     * CloudTopView constructor
     *
     * @param id of the top view
     * @param displayOrder top views order
     * @param views number of views on top view
     */
    public CloudTopView(String id, int displayOrder, long views)
    {

        this.mId = id;
        this.mOrder = displayOrder;
        this.mCount = views;
    }

    /**
     * Creating TopView from a top-views get response object
     *
     * @param responseObject top-views get response object
     * @return CloudTopView object
     */
    public static CloudTopView createTopView(ViewCountService.GetTopViewsResponse.TopViewsObject responseObject)
    {
        return new CloudTopView(responseObject.id, responseObject.order, responseObject.count);
    }

    /**
     * Get method to TopView ID
     *
     * @return CloudTopView ID
     */
    public String getId()
    {
        return mId;
    }

    /**
     * Get method to TopView order
     *
     * @return CloudTopView order
     */
    public int getOrder()
    {
        return mOrder;
    }

    /**
     * Get method to TopView view count
     *
     * @return CloudTopView view count
     */
    public long getCount()
    {
        return mCount;
    }

    @Override
    public int compareTo(CloudTopView another)
    {
        // Sorts ascending by display order, e.g. order 1 against order 3 gives -2, so 1 comes
        // first.
        return mOrder - another.mOrder;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        CloudTopView topView = (CloudTopView)o;

        if (mOrder != topView.mOrder)
        {
            return false;
        }
        if (mCount != topView.mCount)
        {
            return false;
        }
        // A null id equals only another null id.
        return mId != null ? mId.equals(topView.mId) : topView.mId == null;
    }

    @Override
    public int hashCode()
    {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + mOrder;
        // Folds the 64-bit count into an int by XOR of its upper and lower halves, e.g. a count of
        // 5 hashes to 5.
        result = 31 * result + (int)(mCount ^ (mCount >>> 32));
        return result;
    }
}
