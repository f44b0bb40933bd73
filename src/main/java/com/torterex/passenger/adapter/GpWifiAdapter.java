/*
 * Feeds Wi-Fi scan results to a list view, with one row per ScanResult showing its SSID. The
 * adapter keeps the caller's list by reference. setWifiScanResultArrayList swaps that list and
 * calls notifyDataSetChanged, so the view asks getCount and getView again. getView inflates a row
 * and caches its views in a ViewHolder tag only when no recycled convertView is passed in.
 */
package com.torterex.passenger.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torterex.passenger.R;

import java.util.ArrayList;

/**
 * Simple adapter for wifi configuration UI.
 */

public class GpWifiAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ScanResult> wifiScanResultArrayList;

    public GpWifiAdapter(Context context, ArrayList<ScanResult> wifiScanResultArrayList) {
        this.wifiScanResultArrayList = wifiScanResultArrayList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<ScanResult> getWifiScanResultArrayList() {
        return wifiScanResultArrayList;
    }

    public void setWifiScanResultArrayList(ArrayList<ScanResult> wifiScanResultArrayList) {
        this.wifiScanResultArrayList = wifiScanResultArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wifiScanResultArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiScanResultArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and its views are looked up once. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_wifi_list_custom_row, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.wifiSsidTextView = (TextView) convertView
                .findViewById(R.id.text_view_wifi_ssid);
            viewHolder.dividerImage = convertView.findViewById(R.id.wifi_list_divider_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ScanResult model = wifiScanResultArrayList.get(position);
        viewHolder.wifiSsidTextView.setText(model.SSID);
        // The layout may lack the divider, hence the null check. The divider is hidden only under
        // the last row. For example, with three results, position 2 turns INVISIBLE, which keeps
        // its space, and positions 0 and 1 show it.
        if (viewHolder.dividerImage != null) {
            if (position == wifiScanResultArrayList.size() - 1) {
                viewHolder.dividerImage.setVisibility(View.INVISIBLE);
            } else {
                // This is reset explicitly because a recycled row may have been the last row
                // before.
                viewHolder.dividerImage.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's view lookups so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        TextView wifiSsidTextView;
        View dividerImage;
    }
}
