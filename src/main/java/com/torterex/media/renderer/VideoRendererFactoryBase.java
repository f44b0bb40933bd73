/*
 * Holds the context and event handler that each video renderer factory subclass passes to the
 * renderers it creates; subclasses implement the creation itself.
 */
package com.torterex.media.renderer;

import android.content.Context;
import android.os.Handler;

import com.torterex.media.player.contract.IVideoRendererFactory;

abstract class VideoRendererFactoryBase implements IVideoRendererFactory {
    protected final Context mContext;
    protected final Handler mEventHandler;

    VideoRendererFactoryBase(Context context, Handler handler) {
        mContext = context;
        mEventHandler = handler;
    }
}
