package com.torterex.passenger.utils.animation;

import android.view.ViewGroup;

/**
 * The list that an animating adapter is shown in.
 */
public interface ListViewWrapper {
    ViewGroup getListView();
}
