/*
 * Holds the state shared by settings and commands: display name, precedence, widget type and
 * visibility, with observers kept by the platform's Observable base. Each subclass decides how a
 * visibility change reaches its observers.
 */
package com.torterex.wsdk.domain.camera.setting.model;

import android.database.Observable;

import com.torterex.wsdk.domain.camera.setting.ISettingObserver;

public abstract class GpCommandBase extends Observable<ISettingObserver> {
    protected String mDisplayName;
    protected int mPrecedence;
    /**
     * New items default to a Select widget and start visible.
     */
    protected WidgetType mType = WidgetType.Select;
    protected boolean mVisible = true;

    public abstract void notifyVisibilityChanged();

    public GpCommandBase(String displayName) {
        mDisplayName = displayName;
    }

    public WidgetType getType() {
        return mType;
    }

    public void setType(WidgetType type) {
        mType = type;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public int getPrecedence() {
        return mPrecedence;
    }

    public void setPrecedence(int precedence) {
        mPrecedence = precedence;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Notifies only on an actual change, so repeated calls with the same value do nothing.
     */
    public void setVisibility(boolean visibilityOverride) {
        if (mVisible != visibilityOverride) {
            mVisible = visibilityOverride;
            notifyVisibilityChanged();
        }
    }
}
