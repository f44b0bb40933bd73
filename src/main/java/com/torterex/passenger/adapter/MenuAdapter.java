/*
 * Builds menu list rows from MenuData entries. Entries flagged as logo are inflated from a layout
 * with an image, chosen by the entry's id in setImage. Other entries use a plain label layout.
 * getView recycles rows through a ViewHolder tag, and the divider is hidden under the last row.
 */
package com.torterex.passenger.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.beans.MenuData;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

  private Context mContext;
  private List<MenuData> mDatas;
  private LayoutInflater mInflater;

  public MenuAdapter(Context context, List<MenuData> data) {
    mContext = context;
    mDatas = data;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public int getCount() {
    return mDatas.size();
  }

  public MenuData getItem(int position) {
    return mDatas.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    // isSubLabel is true for every entry that is not a logo entry.
    boolean isSubLabel = (mDatas.get(position).isLogo()) ? false : true;

    ViewHolder viewHolder;
    // Only a newly inflated row picks its layout from the entry. A recycled convertView keeps the
    // layout and holder it was first created with.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      // logoImg is looked up only in the logo layout, so it stays null in holders built for
      // sub-label rows.
      if (!isSubLabel) {
        convertView = mInflater.inflate(R.layout.menu_list_single_item, parent, false);
        viewHolder.logoImg = (ImageView) convertView.findViewById(R.id.menu_image_view);
      } else {
        convertView = mInflater.inflate(R.layout.menu_list_item, parent, false);
      }
      // If an id is missing from the inflated layout, findViewById returns null. The divider is
      // null-checked below for this reason.
      viewHolder.label = (TextView) convertView.findViewById(R.id.tv_menu_listItem_setting);

      viewHolder.menuGroup = (ViewGroup) convertView.findViewById(R.id.rl_menu_listItem_parent);
      viewHolder.dividerImage = (ImageView) convertView.findViewById(R.id.iv_menu_listItem_divider_img);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    String menuLabel = mDatas.get(position).getLabel();
    viewHolder.label.setText(menuLabel);

    // The icon is shown and refreshed only for logo entries. Sub-label rows leave logoImg
    // untouched.
    if (!isSubLabel) {
      viewHolder.logoImg.setVisibility(View.VISIBLE);
      setImage(viewHolder, position);
    }

    // With four entries, position 3 hides its divider (INVISIBLE keeps the row height), and
    // positions 0 to 2 show it. It is set both ways so recycled rows don't keep a stale state.
    if (viewHolder.dividerImage != null) {
      if (position == mDatas.size() - 1) {
        viewHolder.dividerImage.setVisibility(View.INVISIBLE);
      } else {
        viewHolder.dividerImage.setVisibility(View.VISIBLE);
      }
    }

    return convertView;
  }

  /**
   * Method to set respective image of menu item.
   *
   * @param viewHolder holder which has image view.
   * @param position   position of menu item.
   */
  private void setImage(ViewHolder viewHolder, int position) {
    // The switch matches the entry id exactly. An id not listed leaves the current drawable in
    // place, which on a recycled row is the previous entry's image. A null id throws
    // NullPointerException, as a switch on a null String does.
    switch (mDatas.get(position).getId()) {
      case "connect_item":
        viewHolder.logoImg.setImageDrawable(ContextCompat.getDrawable(mContext,
                R.drawable.connect_icon_bg));
        break;
      case "care_item":
        viewHolder.logoImg.setImageDrawable(ContextCompat.getDrawable(mContext,
                R.drawable.care_icon_bg));
        break;
      case "shop_item":
        viewHolder.logoImg.setImageDrawable(ContextCompat.getDrawable(mContext,
                R.drawable.shop_icon_bg));
        break;
      case "about_item":
        viewHolder.logoImg.setImageDrawable(ContextCompat.getDrawable(mContext,
                R.drawable.about_icon_bg));
        break;
    }
  }

  /**
   * Caches the views of a row. logoImg is filled only for rows inflated with the logo layout.
   */
  private class ViewHolder {
    TextView label;
    ImageView logoImg, dividerImage;
    ViewGroup menuGroup;
  }
}
