/*
 * Callback contract through which an implementer receives a non-null ListViewWrapper.
 */
package com.torterex.passenger.utils.animation;

import android.support.annotation.NonNull;

public interface ListViewWrapperSetter {
    void setListViewWrapper(@NonNull final ListViewWrapper listViewWrapper);
}
