/*
 * Feeds a list of sub-setting options into menu rows. Each row shows an option's display name,
 * coloured to mark whether it matches the currently selected setting, and the divider under the
 * final row is hidden. Rows are recycled through a ViewHolder stored as the row's tag. Each row's
 * negative area sends its touches to this adapter, whose base class receives the callback given at
 * construction. updateData swaps the backing list and asks the list to redraw.
 */
package com.torterex.passenger.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torterex.passenger.R;
import com.torterex.passenger.beans.SubSettingsMenuBean;
import com.torterex.passenger.customviews.SelectableTextView;

import java.util.ArrayList;

public class SubModeMenuAdapter extends GpMenuBaseAdapter {

    private ArrayList<SubSettingsMenuBean> mArrayList;
    private Activity mActivity;

    public SubModeMenuAdapter(Activity context, ArrayList<SubSettingsMenuBean> settingOptions, MenuItemTouchCallback callback) {
        super(callback);
        this.mActivity = context;
        this.mArrayList = settingOptions;
        // The "= null" initializer on mInflater runs before this constructor body, so the inflater
        // assigned here is the one getView later uses.
        this.mInflater = (LayoutInflater) this.mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private LayoutInflater mInflater = null;

    public void updateData(ArrayList<SubSettingsMenuBean> settingOptions) {
        this.mArrayList = settingOptions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public SubSettingsMenuBean getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        // Child views are looked up only when a row is first inflated; recycled rows take the
        // holder from their tag and skip findViewById.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.menu_listitem_right_image, parent, false);
            mHolder.mTextSelected = (SelectableTextView) convertView.findViewById(R.id.listItem_textViewSelected);
            mHolder.dividerImage = (ImageView) convertView.findViewById(R.id.list_item_divider_iv);
            mHolder.negativeAreaView = convertView.findViewById(R.id.negative_area_view);
            // The tag string lets the touch handling recognise touches that land on the negative
            // area.
            mHolder.negativeAreaView.setTag("NegativeAreaMenuItem");
            mHolder.negativeAreaView.setOnTouchListener(this);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        SubSettingsMenuBean option = getItem(position);

        mHolder.mTextSelected.setText(option.getDisplayName());
        // The comparison ignores case, so "720p" and "720P" count as the selected value and get
        // the previously-selected colour list.
        if (option.getDisplayName().equalsIgnoreCase(option.getSelectedSettingName())) {
            mHolder.mTextSelected.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.camera_settings_menu_text_selector_for_previously_selected_value));
        } else {
            mHolder.mTextSelected.setTextColor(ContextCompat.getColorStateList(mActivity, R.color.camera_settings_menu_text_selector_for_new_value));
        }

        //Set the last divide image visibility to invisible...
        if (mHolder.dividerImage != null) {
            // With three options only position 2 hides its divider; other rows are set back to
            // VISIBLE so a recycled former last row does not stay hidden.
            if (position == mArrayList.size() - 1) {
                mHolder.dividerImage.setVisibility(View.INVISIBLE);
            } else {
                mHolder.dividerImage.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        SelectableTextView mTextSelected;
        ImageView dividerImage;
        View negativeAreaView;
    }

}
