/*
 * Wraps another BaseAdapter and forwards counts, items, ids, view types and observers to it
 * unchanged. Only getView adds anything: it hands some freshly built rows to AnimationController.
 * The list the rows belong to is set through setAbsListView or setListViewWrapper. Until one of
 * them is called, no row is animated. Direction and listener are read at each getView call, so set
 * them before the list first lays out its rows.
 */
package com.torterex.passenger.adapter.animation;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.listener.IMenuAnimListener;
import com.torterex.passenger.utils.animation.ListViewWrapper;
import com.torterex.passenger.utils.animation.ListViewWrapperSetter;
import com.torterex.passenger.utils.loaderanimations.AnimationController;

/**
 * Shows the decorated adapter's rows and slides the first itemsToAnimate rows in, one after the
 * other, the first time the list shows them; the listener hears when the last of them is in.
 */
public class AnimationAdapter extends BaseAdapter implements ListViewWrapperSetter {

    private final BaseAdapter mDecoratedBaseAdapter;
    private final int mItemsToAnimate;
    private int mMenuDirection = AppConstant.MENU_DIRECTION_LEFT_TO_RIGHT;
    private IMenuAnimListener mMenuAnimListener;
    private ListViewWrapper mListViewWrapper;
    /**
     * Highest row position animated so far. Starting at -1 lets row 0 qualify. It only ever rises
     * and is never reset, so scrolling back or recycling views never replays an animation. A row
     * below it is never animated, even if it was skipped when laid out.
     */
    private int mLastAnimatedPosition = -1;

    public AnimationAdapter(BaseAdapter decoratedBaseAdapter, int itemsToAnimate) {
        mDecoratedBaseAdapter = decoratedBaseAdapter;
        mItemsToAnimate = itemsToAnimate;
    }

    public BaseAdapter getDecoratedBaseAdapter() {
        return mDecoratedBaseAdapter;
    }

    /**
     * @param menuDirection MENU_DIRECTION_LEFT_TO_RIGHT or MENU_DIRECTION_RIGHT_TO_LEFT
     */
    public void setMenuDirection(int menuDirection) {
        mMenuDirection = menuDirection;
    }

    public void setMenuAnimListener(IMenuAnimListener menuAnimListener) {
        mMenuAnimListener = menuAnimListener;
    }

    /**
     * Wraps a plain AbsListView so that getView can compare each parent against it.
     */
    public void setAbsListView(final AbsListView absListView) {
        setListViewWrapper(new ListViewWrapper() {
            @Override
            public ViewGroup getListView() {
                return absListView;
            }
        });
    }

    @Override
    public void setListViewWrapper(@NonNull ListViewWrapper listViewWrapper) {
        mListViewWrapper = listViewWrapper;
    }

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return mDecoratedBaseAdapter.isEnabled(position);
    }

    /**
     * Observers are registered on the decorated adapter, so its own notifyDataSetChanged reaches
     * the list directly.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDecoratedBaseAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDecoratedBaseAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        mDecoratedBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The decorated adapter builds the row first; only then is the finished view animated.
        View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
        // Only rows laid out in the list itself are animated, each at most once.
        if (mListViewWrapper != null && parent == mListViewWrapper.getListView()
                && position > mLastAnimatedPosition && position < mItemsToAnimate) {
            mLastAnimatedPosition = position;
            // The listener goes only to the final row that will actually animate. With
            // itemsToAnimate 5 and 3 rows, lastPosition is 2. If itemsToAnimate is 0, no row
            // animates and the listener is never called.
            int lastPosition = Math.min(mItemsToAnimate, getCount()) - 1;
            // The boolean picks the slide direction. Passing null to every row except the last
            // means the listener hears exactly once.
            AnimationController.getInstance().menuItemAnimation(
                    mMenuDirection == AppConstant.MENU_DIRECTION_LEFT_TO_RIGHT, true, view, position,
                    position == lastPosition ? mMenuAnimListener : null);
        }
        return view;
    }
}
