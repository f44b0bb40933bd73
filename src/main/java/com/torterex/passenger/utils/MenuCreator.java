/*
 * Builds menu item lists from string-array resources. getCurrentMenuData picks the home or about
 * list by the array resource id it is passed, and each list pairs a label array with an id array
 * by index. Home items have no parent. The item labelled about_item gets the about menu as its
 * child, which links the two menus, and about items name the home menu as their parent. One shared
 * instance keeps the context from the first call.
 */
package com.torterex.passenger.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.torterex.passenger.R;
import com.torterex.passenger.beans.MenuData;

import java.util.ArrayList;
import java.util.List;

/**
 * To create the menu items from menu array from XML.
 */

public class MenuCreator {
    @SuppressLint("StaticFieldLeak")
    private static MenuCreator instance = null;
    private Context context;

    private MenuCreator(Context context) {
        this.context = context;

    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument. The method is synchronized, so two threads cannot each create an instance.
     */
    public static synchronized MenuCreator getInstance(Context context) {
        if (instance == null) {
            instance = new MenuCreator(context);
        }
        return instance;
    }


    /**
     * Any id other than the two home and about array ids matches no case and returns null, not an
     * empty list.
     */
    public List<MenuData> getCurrentMenuData(int menuId) {

        List<MenuData> menuData = null;

        switch (menuId) {
            case R.array.home_menus_ids:
                menuData = getHomeMenu();
                break;
            case R.array.about_menus_ids:
                menuData = getAboutMenu();
                break;
        }

        return menuData;
    }

    private List<MenuData> getHomeMenu() {

        List<MenuData> dataList = new ArrayList<>();
        String[] menuItemsNameArray = context.getResources().getStringArray(R.array.home_menus); //label names
        String[] menuItemsIdArray = context.getResources().getStringArray(R.array.home_menus_ids);

        // Labels and ids are paired by index, so the id array must be at least as long as the
        // label array.
        int len = menuItemsNameArray.length;
        MenuData menuData;
        for (int index = 0; index < len; index++) {

            // The comparison ignores case, so About_Item also matches. The two branches differ
            // only in the child id.
            if (menuItemsNameArray[index].equalsIgnoreCase(
                    "about_item")) {
                menuData = new MenuData();
                menuData.setId(menuItemsIdArray[index]);
                menuData.setLabel(menuItemsNameArray[index]);
                menuData.setIsLogo(true);
                menuData.setParentId(-1); //no parent menu
                menuData.setChildId(R.array.about_menus_ids); //opens the about menu
                menuData.setGroupId(R.array.home_menus_ids);
                menuData.setMenuName(context.getString(R.string.settings_name_menu_text));
                dataList.add(menuData);
            } else {
                menuData = new MenuData();
                menuData.setId(menuItemsIdArray[index]);
                menuData.setLabel(menuItemsNameArray[index]);
                menuData.setIsLogo(true);
                menuData.setParentId(-1); //no parent menu
                menuData.setChildId(-1); //no child menu
                menuData.setGroupId(R.array.home_menus_ids);
                menuData.setMenuName(context.getString(R.string.settings_name_menu_text));
                dataList.add(menuData);
            }
        }

        return dataList;
    }

    private List<MenuData> getAboutMenu() {

        MenuData menuData;
        List<MenuData> dataList = new ArrayList<>();
        String[] menuItemsNameArray = context.getResources().getStringArray(R.array.about_menus);
        String[] menuItemsIdArray = context.getResources().getStringArray(R.array.about_menus_ids);

        int len = menuItemsNameArray.length;
        for (int index = 0; index < len; index++) {
            menuData = new MenuData();
            menuData.setId(menuItemsIdArray[index]);
            menuData.setLabel(menuItemsNameArray[index]);
            // About items show no logo, unlike home items, and they are grouped under the about id
            // array.
            menuData.setIsLogo(false);
            menuData.setParentId(R.array.home_menus_ids); //parent is the home menu
            menuData.setChildId(-1); //no child menu
            menuData.setMenuName(context.getString(R.string.settings_name_about_text));
            menuData.setGroupId(R.array.about_menus_ids);
            dataList.add(menuData);
        }
        return dataList;
    }

}
