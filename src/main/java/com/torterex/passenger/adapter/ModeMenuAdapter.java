/*
 * Renders camera settings as menu rows from a LinkedHashMap that maps keys to SettingsMenuBean.
 * The map's entries are copied into a list in insertion order. Each row shows the setting's
 * display name and selected name. Its icon comes from the setting id, or for mode and sub-mode
 * from the selected name. Colors are dimmed when a toggle reads not applicable, and dividers
 * depend on position and nesting. Each new row's negative-area view is tagged and registered with
 * the base class onTouch, which hands touches there to the callback passed to the constructor.
 */
package com.torterex.passenger.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.beans.SettingsMenuBean;
import com.torterex.passenger.customviews.SelectableTextView;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This Adapter is used to create the settings menu list.
 */
public class ModeMenuAdapter extends GpMenuBaseAdapter {
    /**
     * Obtained from the activity once in the constructor and reused for every row inflation.
     */
    private LayoutInflater mInflater = null;
    /**
     * Used for resources, colors and drawables, both to compare names and to style rows.
     */
    private Activity mActivity;
    /**
     * A raw list of Map.Entry<String, SettingsMenuBean> objects in map order. getItem casts each
     * element back to that type.
     */
    private ArrayList mArrayList;

    public ModeMenuAdapter(Activity mContext,
                           LinkedHashMap<String, SettingsMenuBean> menuBeanHashMap, MenuItemTouchCallback itemTouchCallback) {
        // The callback goes to the base class, which calls it when a negative-area view is
        // touched.
        super(itemTouchCallback);

        mActivity = mContext;
        mArrayList = new ArrayList();

        // A null map yields an empty list, so getCount returns 0 and no rows are drawn.
        if (menuBeanHashMap != null) {
            mArrayList.addAll(menuBeanHashMap.entrySet());
        } else {
            LinkedHashMap menuBean = new LinkedHashMap();
            mArrayList.addAll(menuBean.entrySet());
        }
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Map.Entry<String, SettingsMenuBean> getItem(int position) {
        // This unchecked cast holds as long as the list only ever receives entries from the maps
        // given to the constructor or to setmData.
        return (Map.Entry<String, SettingsMenuBean>) mArrayList.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it affect what the adapter
     * shows.
     */
    public ArrayList getmData() {
        return mArrayList;
    }

    /**
     * Replaces the backing list with the new map's entries in insertion order. Unlike the
     * constructor, a null map throws NullPointerException on entrySet. The view is not notified
     * here, so callers need notifyDataSetChanged before the list redraws.
     */
    public void setmData(LinkedHashMap<String, SettingsMenuBean> menuBeanHashMap) {
        mArrayList = new ArrayList();
        mArrayList.addAll(menuBeanHashMap.entrySet());
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;

        // For a new row, the views are looked up once. The negative-area view is tagged and this
        // adapter becomes its touch listener. A recycled row already carries both through its
        // holder.
        if (convertView == null) {
            mHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.menu_listitem_right, parent, false);

            mHolder.menuItemCorrespondingImageView = (ImageView) convertView
                    .findViewById(R.id.menu_list_item_iv);
            mHolder.mTextName = (TextView) convertView.findViewById(R.id.listItem_textViewSetting);
            mHolder.mTextSelected = (SelectableTextView) convertView
                .findViewById(R.id.listItem_textViewSelected);
            mHolder.dividerImage = (ImageView) convertView.findViewById(R.id.list_item_divider_iv);
            mHolder.dividerImageForNest = convertView.findViewById(R.id.list_item_divider_iv_nested);
            mHolder.negativeAreaView = convertView.findViewById(R.id.negative_area_view);
            // This tag must be the same literal that GpMenuBaseAdapter.onTouch compares by
            // reference, or touches there are not forwarded.
            mHolder.negativeAreaView.setTag("NegativeAreaMenuItem");
            mHolder.negativeAreaView.setOnTouchListener(this);
            convertView.setTag(mHolder);
        } else {

            mHolder = (ViewHolder) convertView.getTag();
        }

        // The entry at this position supplies every value shown in the row.
        Map.Entry<String, SettingsMenuBean> item = getItem(position);

        mHolder.mTextName.setText(item.getValue().getSettingDisplayName());
        mHolder.mTextSelected.setText(item.getValue().getSettingSelectedName());
        // The icon is set before the enabled and alpha state below, which then dims or restores
        // it.
        updateItemImageView(mHolder.menuItemCorrespondingImageView, item);

        // Only a Toggle whose selected name equals the not-applicable string (ignoring case) is
        // dimmed. That means disabled color on both texts, icon alpha 0.4 and icon disabled. Every
        // other row gets the selector color list, alpha 1 and an enabled icon. Both branches set
        // all of these, so a recycled row never keeps another row's dimmed look.
        WidgetType itemWidgetType = item.getValue().getSettingWidgetType();
        if (itemWidgetType == WidgetType.Toggle) {
            if (item.getValue().getSettingSelectedName()
                .equalsIgnoreCase(mActivity.getString(R.string.item_not_applicable))) {
                mHolder.mTextSelected.setTextColor(
                    ContextCompat.getColor(mActivity, R.color.widget_type_disabled_color));
                mHolder.mTextName.setTextColor(
                    ContextCompat.getColor(mActivity, R.color.widget_type_disabled_color));
                mHolder.menuItemCorrespondingImageView.setAlpha(0.4f);
                mHolder.menuItemCorrespondingImageView.setEnabled(false);
            } else {
                mHolder.mTextSelected.setTextColor(ContextCompat
                    .getColorStateList(mActivity, R.color.camera_settings_menu_text_selector_for_new_value));
                mHolder.mTextName.setTextColor(ContextCompat
                    .getColorStateList(mActivity, R.color.camera_settings_menu_text_selector_for_new_value));
                mHolder.menuItemCorrespondingImageView.setEnabled(true);
                mHolder.menuItemCorrespondingImageView.setAlpha(1f);
            }
        } else {
            mHolder.mTextSelected.setTextColor(ContextCompat
                .getColorStateList(mActivity, R.color.camera_settings_menu_text_selector_for_new_value));
            mHolder.mTextName.setTextColor(ContextCompat
                .getColorStateList(mActivity, R.color.camera_settings_menu_text_selector_for_new_value));
            mHolder.menuItemCorrespondingImageView.setEnabled(true);
            mHolder.menuItemCorrespondingImageView.setAlpha(1f);
        }

        // Divider rules apply only when the layout has the main divider. The last row hides both
        // dividers: the main one becomes INVISIBLE and keeps its space, and the nested one becomes
        // GONE. Otherwise a nested toggle setting shows only the nested divider, and other rows
        // show only the main one. For example, with five rows, position 4 hides both and a nested
        // setting at position 2 shows the nested divider.
        if (mHolder.dividerImage != null) {
            if (position == mArrayList.size() - 1) {
                mHolder.dividerImage.setVisibility(View.INVISIBLE);
                mHolder.dividerImageForNest.setVisibility(View.GONE);
            } else {
                if (item.getValue().isNestedToggleSetting()) {
                    mHolder.dividerImage.setVisibility(View.INVISIBLE);
                    mHolder.dividerImageForNest.setVisibility(View.VISIBLE);
                } else {
                    mHolder.dividerImage.setVisibility(View.VISIBLE);
                    mHolder.dividerImageForNest.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Sets up image view according to setting ID and it's selected name.
     *
     * @param itemImageViewToUpdate ImageView object which we want to update.
     * @param item                  Item/Setting which need to be updated.
     */
    private void updateItemImageView(ImageView itemImageViewToUpdate,
                                     Map.Entry<String, SettingsMenuBean> item) {
        // The icon depends on the setting id, and for some ids also on the display or selected
        // name.
        SettingsMenuBean menuBean = item.getValue();
        String itemSettingId = menuBean.getSettingsId();
        String selectedSettingName = menuBean.getSettingSelectedName();
        // The ids are matched as exact strings. Several ids share one drawable, for example "9",
        // "20" and "33" all show the spot meter image. "com.mode.key" and "com.submode.key"
        // instead choose by the selected name.
        switch (itemSettingId) {
            case "com.mode.key":
                setModeImage(itemImageViewToUpdate, selectedSettingName);
                break;
            case "com.submode.key":
                setSubModeImage(itemImageViewToUpdate, selectedSettingName);
                break;
            case "3":
                itemImageViewToUpdate.setImageDrawable(ContextCompat
                        .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_fps));
                break;
            case "2":
                itemImageViewToUpdate.setImageDrawable(ContextCompat
                        .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_resolution));
                break;
            case "7":
            case "5":
            case "6":
            case "18":
            case "30":
            case "32":
                itemImageViewToUpdate.setImageDrawable(ContextCompat
                        .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_interval));
                break;
            case "29":
                itemImageViewToUpdate
                        .setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_rate));
                break;
            // These two ids share a case, and the display name decides the icon. A display name
            // equal to the VIDEO_FOV string (ignoring case) gets the fov image; any other name
            // gets the megapixels image.
            case "17":
            case "28":
                if (menuBean.getSettingDisplayName()
                        .equalsIgnoreCase(mActivity.getResources().getString(R.string.VIDEO_FOV))) {
                    itemImageViewToUpdate.setImageDrawable(ContextCompat
                            .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_fov));
                } else {
                    itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                            R.drawable.camera_setting_menu_selector_image_megapixels));
                }
                break;
            case "4":
                itemImageViewToUpdate.setImageDrawable(ContextCompat
                        .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_fov));
                break;
            case "8":
                itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                        R.drawable.camera_setting_menu_selector_image_low_light));
                break;
            case "9":
            case "20":
            case "33":
                itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                        R.drawable.camera_setting_menu_selector_image_spot_meter));
                break;
            case "10":
            case "21":
            case "34":
                itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                        R.drawable.camera_setting_menu_selector_image_protune));
                break;
            case "11":
            case "22":
            case "35":
                itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                        R.drawable.camera_setting_menu_selector_image_white_balance));
                break;
            case "36":
            case "23":
            case "12":
                itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                        R.drawable.camera_setting_menu_selector_image_color));
                break;
            case "73":
            case "19":
            case "31":
            case "97":
                itemImageViewToUpdate.setImageDrawable(ContextCompat
                        .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_shutter));
                break;
            case "74":
                itemImageViewToUpdate
                        .setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_iso));
                break;
            // The icon is chosen by display name. A match with the VIDEO_PROTUNE_ISO string gives
            // the iso image; anything else gives the iso maximum image.
            case "13":
                if (menuBean.getSettingDisplayName()
                        .equalsIgnoreCase(mActivity.getResources().getString(R.string.VIDEO_PROTUNE_ISO))) {
                    itemImageViewToUpdate
                            .setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_iso));
                } else {
                    itemImageViewToUpdate.setImageDrawable(ContextCompat
                            .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_iso_maximum));
                }
                break;
            case "102":
            case "75":
            case "76":
                itemImageViewToUpdate.setImageDrawable(ContextCompat
                        .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_iso_negative));
                break;
            case "37":
            case "24":
                itemImageViewToUpdate.setImageDrawable(ContextCompat
                        .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_iso_maximum));
                break;
            case "38":
            case "25":
            case "14":
                itemImageViewToUpdate.setImageDrawable(ContextCompat
                        .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_sharpen));
                break;
            case "39":
            case "26":
            case "15":
                itemImageViewToUpdate.setImageDrawable(ContextCompat
                        .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_exposure));
                break;
            case "com.protune.reset.key":
                itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                        R.drawable.camera_setting_menu_selector_image_reset));
                break;
            case "82":
            case "98":
            case "99":
            case "94":
                itemImageViewToUpdate
                        .setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_raw));
                break;
            case "77":
            case "93":
                itemImageViewToUpdate
                        .setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_wdr));
                break;
            case "101":
            case "100":
                itemImageViewToUpdate
                    .setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_hdr));
                break;
            // For an id with no case, the ImageView keeps its current drawable. On a recycled row
            // that may be the icon of whichever setting used the row before.
            default:
                break;
        }
    }

    /**
     * The selected name is compared case-insensitively against localized sub-mode strings in a
     * fixed order, and the first match sets the icon. Some icons accept either of two strings,
     * such as single photo or photo both giving the photo image. A name matching none of them
     * leaves the drawable unchanged.
     */
    private void setSubModeImage(ImageView itemImageViewToUpdate, String selectedSettingName) {
        // Each comparison reads the string resource again, so matching follows the current
        // locale's text.
        if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.video_default_sub_mode_video))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat
                    .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_video));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.video_default_sub_mode_video_plus_photo))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.camera_setting_menu_selector_image_photo_and_video));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.video_default_sub_mode_time_lapse_video))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.camera_setting_menu_selector_image_time_lapse_video));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.video_default_sub_mode_looping))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat
                    .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_looping));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.photo_default_sub_mode_single))
                || selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.photo_default_mode_photo))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat
                    .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_photo));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.photo_default_sub_mode_night))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.camera_setting_menu_selector_image_photo_night));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.photo_default_sub_mode_continuous))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.camera_setting_menu_selector_image_photo_continuous));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.multi_shot_default_sub_mode_burst))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat
                    .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_burst));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.multi_shot_default_sub_mode_night_lapse))
                || selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.multi_shot_default_sub_mode_night_lapse_photo))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.camera_setting_menu_selector_image_night_lapse_photo));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.multi_shot_default_sub_mode_time_lapse)) || selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.multi_shot_default_sub_mode_time_lapse_photo))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.camera_setting_menu_selector_image_time_lapse_photo));
        }
    }

    /**
     * The same case-insensitive, first-match comparison as setSubModeImage, but only four
     * top-level mode names are checked. An unmatched name leaves the drawable unchanged.
     */
    private void setModeImage(ImageView itemImageViewToUpdate, String selectedSettingName) {
        if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.video_default_sub_mode_video))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat
                    .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_video));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.photo_default_mode_photo))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat
                    .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_photo));

        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.multi_shot_default_mode_burst))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat
                    .getDrawable(mActivity, R.drawable.camera_setting_menu_selector_image_burst));
        } else if (selectedSettingName.equalsIgnoreCase(
                mActivity.getResources().getString(R.string.multi_shot_default_mode_time_lapse))) {
            itemImageViewToUpdate.setImageDrawable(ContextCompat.getDrawable(mActivity,
                    R.drawable.camera_setting_menu_selector_image_time_lapse));
        }
    }

    /**
     * Wrapper class which holds the reference to the view.
     */
    private class ViewHolder {
        TextView mTextName;// setting Item Name
        SelectableTextView mTextSelected;// Selected Item Name
        ImageView menuItemCorrespondingImageView;// selected Item's Corresponding Image
        ImageView dividerImage;
        /**
         * Divider shown instead of dividerImage for nested toggle settings that are not the last
         * row.
         */
        View dividerImageForNest;
        /**
         * Touch target tagged as the negative area, whose touches go to the base class callback.
         */
        View negativeAreaView;
    }

}
