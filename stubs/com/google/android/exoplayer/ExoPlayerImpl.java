// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The player: calls are posted to one Handler on the playback thread and handled there in order;
 * a work loop (doSomeWork) drives the enabled renderers every 10 ms while buffering or playing and
 * every second while paused.
 */
final class ExoPlayerImpl implements ExoPlayer {

    private static final String TAG = "ExoPlayerImpl";

    private static final int MSG_PREPARE = 1;
    private static final int MSG_INCREMENTAL_PREPARE = 2;
    private static final int MSG_DO_SOME_WORK = 3;
    private static final int MSG_SET_PLAY_WHEN_READY = 4;
    private static final int MSG_SEEK_TO = 5;
    private static final int MSG_SET_SELECTED_TRACK = 6;
    private static final int MSG_CUSTOM = 7;
    private static final int MSG_STOP = 8;
    private static final int MSG_RELEASE = 9;

    private static final int BUSY_INTERVAL_MS = 10;
    private static final int IDLE_INTERVAL_MS = 1000;

    // Application side.
    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final HandlerThread playbackThread;
    private final Handler handler;
    private volatile boolean playWhenReady;
    private volatile int playbackState = STATE_IDLE;
    private int pendingSeeks;
    private long seekPositionMs;
    private int customMessagesSent;
    private int customMessagesProcessed;
    private boolean released;

    // Playback thread.
    private final int[] selectedTracks;
    private final List<TrackRenderer> enabledRenderers = new ArrayList<>();
    private TrackRenderer[] renderers;
    private TrackRenderer clockRenderer;
    private MediaClock rendererClock;
    private boolean internalPlayWhenReady;
    private int state = STATE_IDLE;
    private volatile long positionUs;
    private volatile long durationUs = C.UNKNOWN_TIME_US;
    // The standalone clock, used when no renderer gives one.
    private boolean clockStarted;
    private long clockPositionUs;
    private long clockDeltaUs;

    ExoPlayerImpl(int rendererCount) {
        selectedTracks = new int[rendererCount];
        Looper eventLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        eventHandler = new Handler(eventLooper, this::handleEvent);
        playbackThread = new HandlerThread("ExoPlayer:Playback", Process.THREAD_PRIORITY_AUDIO);
        playbackThread.start();
        handler = new Handler(playbackThread.getLooper(), this::handleInternal);
    }

    // ---------------------------------------------------------------------------------------------
    // Application side

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        handler.obtainMessage(MSG_PREPARE, renderers).sendToTarget();
    }

    @Override
    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        handler.obtainMessage(MSG_SET_SELECTED_TRACK, rendererIndex, trackIndex).sendToTarget();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            handler.obtainMessage(MSG_SET_PLAY_WHEN_READY, playWhenReady ? 1 : 0, 0).sendToTarget();
            // Listeners hear of this change later, through an event posted to eventHandler;
            // ExoPlayer 1 calls onPlayerStateChanged on each listener at once, inside
            // setPlayWhenReady.
            eventHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public synchronized void seekTo(long positionMs) {
        seekPositionMs = positionMs;
        pendingSeeks++;
        handler.obtainMessage(MSG_SEEK_TO, positionMs).sendToTarget();
    }

    @Override
    public void stop() {
        handler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public synchronized void release() {
        if (released) {
            return;
        }
        handler.sendEmptyMessage(MSG_RELEASE);
        while (!released) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        playbackThread.quit();
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        synchronized (this) {
            customMessagesSent++;
        }
        handler.obtainMessage(MSG_CUSTOM, messageType, 0, new Object[] {target, message}).sendToTarget();
    }

    @Override
    public synchronized void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        if (released) {
            Log.w(TAG, "blockingSendMessage after release");
            return;
        }
        int id = customMessagesSent++;
        handler.obtainMessage(MSG_CUSTOM, messageType, 0, new Object[] {target, message}).sendToTarget();
        while (customMessagesProcessed <= id) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public synchronized long getCurrentPosition() {
        return pendingSeeks > 0 ? seekPositionMs : positionUs / 1000;
    }

    @Override
    public long getDuration() {
        long duration = durationUs;
        return duration == C.UNKNOWN_TIME_US ? -1 : duration / 1000;
    }

    /**
     * Events, in order: what = 0 state change (arg1), 1 play-when-ready committed, 2 error (obj),
     * 3 play-when-ready changed.
     */
    private boolean handleEvent(Message msg) {
        switch (msg.what) {
            case 0:
                playbackState = msg.arg1;
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, msg.arg1);
                }
                break;
            case 1:
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
                break;
            case 2:
                for (Listener listener : listeners) {
                    listener.onPlayerError((ExoPlaybackException) msg.obj);
                }
                break;
            default:
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
                break;
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // Playback thread

    private boolean handleInternal(Message msg) {
        try {
            switch (msg.what) {
                case MSG_PREPARE:
                    prepareInternal((TrackRenderer[]) msg.obj);
                    break;
                case MSG_INCREMENTAL_PREPARE:
                    incrementalPrepare();
                    break;
                case MSG_DO_SOME_WORK:
                    doSomeWork();
                    break;
                case MSG_SET_PLAY_WHEN_READY:
                    setPlayWhenReadyInternal(msg.arg1 != 0);
                    break;
                case MSG_SEEK_TO:
                    seekToInternal((Long) msg.obj);
                    break;
                case MSG_SET_SELECTED_TRACK:
                    setSelectedTrackInternal(msg.arg1, msg.arg2);
                    break;
                case MSG_CUSTOM:
                    customMessageInternal(msg.arg1, (Object[]) msg.obj);
                    break;
                case MSG_STOP:
                    reset();
                    setState(STATE_IDLE);
                    break;
                case MSG_RELEASE:
                    reset();
                    setState(STATE_IDLE);
                    synchronized (this) {
                        released = true;
                        notifyAll();
                    }
                    break;
                default:
                    return false;
            }
        } catch (ExoPlaybackException e) {
            fail(e);
        } catch (RuntimeException e) {
            fail(new ExoPlaybackException(e));
        }
        return true;
    }

    private void fail(ExoPlaybackException e) {
        Log.e(TAG, "Internal playback error", e);
        eventHandler.obtainMessage(2, e).sendToTarget();
        reset();
        setState(STATE_IDLE);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            eventHandler.obtainMessage(0, newState, 0).sendToTarget();
        }
    }

    private void prepareInternal(TrackRenderer[] newRenderers) throws ExoPlaybackException {
        reset();
        renderers = newRenderers;
        setState(STATE_PREPARING);
        incrementalPrepare();
    }

    private void incrementalPrepare() throws ExoPlaybackException {
        boolean prepared = true;
        for (TrackRenderer renderer : renderers) {
            if (renderer != null && renderer.getState() == TrackRenderer.STATE_UNPREPARED
                    && renderer.prepare(positionUs) == TrackRenderer.STATE_UNPREPARED) {
                renderer.maybeThrowError();
                prepared = false;
            }
        }
        if (!prepared) {
            handler.sendEmptyMessageDelayed(MSG_INCREMENTAL_PREPARE, BUSY_INTERVAL_MS);
            return;
        }
        for (int i = 0; i < renderers.length; i++) {
            TrackRenderer renderer = renderers[i];
            if (renderer != null && selectedTracks[i] >= 0 && selectedTracks[i] < renderer.getTrackCount()) {
                enableRenderer(renderer, selectedTracks[i]);
            }
        }
        updateDuration();
        setState(STATE_BUFFERING);
        handler.sendEmptyMessage(MSG_DO_SOME_WORK);
    }

    private void enableRenderer(TrackRenderer renderer, int track) throws ExoPlaybackException {
        renderer.enable(track, positionUs);
        enabledRenderers.add(renderer);
        MediaClock clock = renderer.getMediaClock();
        if (clock != null && rendererClock == null) {
            rendererClock = clock;
            clockRenderer = renderer;
        }
    }

    private void updateDuration() {
        long duration = 0;
        for (TrackRenderer renderer : enabledRenderers) {
            long rendererDurationUs = renderer.getDurationUs();
            if (rendererDurationUs == C.UNKNOWN_TIME_US) {
                duration = C.UNKNOWN_TIME_US;
                break;
            }
            duration = Math.max(duration, rendererDurationUs);
        }
        durationUs = duration;
    }

    private void doSomeWork() throws ExoPlaybackException {
        long operationStartMs = SystemClock.elapsedRealtime();
        updatePosition();
        long elapsedRealtimeUs = SystemClock.elapsedRealtime() * 1000;
        boolean allEnded = true;
        boolean allReady = true;
        for (TrackRenderer renderer : new ArrayList<>(enabledRenderers)) {
            renderer.doSomeWork(positionUs, elapsedRealtimeUs);
            allEnded = allEnded && renderer.isEnded();
            boolean ready = renderer.isReady();
            if (!ready) {
                renderer.maybeThrowError();
            }
            // An ended renderer that does not report isReady keeps allReady false in this stub,
            // whereas ExoPlayer 1 counts a renderer that is ready or ended as ready.
            allReady = allReady && ready;
        }
        if (allEnded) {
            setState(STATE_ENDED);
            stopRenderers();
        } else if (state == STATE_BUFFERING && allReady) {
            setState(STATE_READY);
            if (internalPlayWhenReady) {
                startRenderers();
            }
        } else if (state == STATE_READY && !allReady) {
            setState(STATE_BUFFERING);
            stopRenderers();
        }
        handler.removeMessages(MSG_DO_SOME_WORK);
        if ((internalPlayWhenReady && state == STATE_READY) || state == STATE_BUFFERING) {
            scheduleWork(operationStartMs, BUSY_INTERVAL_MS);
        } else if (!enabledRenderers.isEmpty()) {
            scheduleWork(operationStartMs, IDLE_INTERVAL_MS);
        }
    }

    private void scheduleWork(long operationStartMs, int intervalMs) {
        long delayMs = operationStartMs + intervalMs - SystemClock.elapsedRealtime();
        handler.sendEmptyMessageDelayed(MSG_DO_SOME_WORK, Math.max(0, delayMs));
    }

    private void updatePosition() {
        if (rendererClock != null && enabledRenderers.contains(clockRenderer) && !clockRenderer.isEnded()) {
            positionUs = rendererClock.getPositionUs();
            setClockPosition(positionUs);
        } else {
            positionUs = getClockPosition();
        }
    }

    private long getClockPosition() {
        return clockStarted ? SystemClock.elapsedRealtime() * 1000 - clockDeltaUs : clockPositionUs;
    }

    private void setClockPosition(long position) {
        clockPositionUs = position;
        clockDeltaUs = SystemClock.elapsedRealtime() * 1000 - position;
    }

    private void startRenderers() {
        if (!clockStarted) {
            clockStarted = true;
            clockDeltaUs = SystemClock.elapsedRealtime() * 1000 - clockPositionUs;
        }
        for (TrackRenderer renderer : enabledRenderers) {
            if (renderer.getState() == TrackRenderer.STATE_ENABLED) {
                renderer.start();
            }
        }
    }

    private void stopRenderers() {
        if (clockStarted) {
            clockPositionUs = getClockPosition();
            clockStarted = false;
        }
        for (TrackRenderer renderer : enabledRenderers) {
            if (renderer.getState() == TrackRenderer.STATE_STARTED) {
                renderer.stop();
            }
        }
    }

    private void setPlayWhenReadyInternal(boolean playWhenReady) {
        internalPlayWhenReady = playWhenReady;
        if (!playWhenReady) {
            stopRenderers();
            updatePosition();
        } else if (state == STATE_READY) {
            startRenderers();
            handler.sendEmptyMessage(MSG_DO_SOME_WORK);
        } else if (state == STATE_BUFFERING) {
            handler.sendEmptyMessage(MSG_DO_SOME_WORK);
        }
        // Every handled change sends a commit event in this stub, while ExoPlayer 1 counts pending
        // play-when-ready changes and calls onPlayWhenReadyCommitted only once none is left.
        eventHandler.sendEmptyMessage(1);
    }

    private void seekToInternal(long positionMs) throws ExoPlaybackException {
        try {
            if (positionMs == positionUs / 1000) {
                return;
            }
            positionUs = positionMs * 1000;
            stopRenderers();
            setClockPosition(positionUs);
            if (state == STATE_IDLE || state == STATE_PREPARING) {
                return;
            }
            for (TrackRenderer renderer : enabledRenderers) {
                renderer.seekTo(positionUs);
            }
            setState(STATE_BUFFERING);
            handler.sendEmptyMessage(MSG_DO_SOME_WORK);
        } finally {
            synchronized (this) {
                pendingSeeks--;
            }
        }
    }

    private void setSelectedTrackInternal(int rendererIndex, int trackIndex) throws ExoPlaybackException {
        if (selectedTracks[rendererIndex] == trackIndex) {
            return;
        }
        selectedTracks[rendererIndex] = trackIndex;
        if (state == STATE_IDLE || state == STATE_PREPARING || renderers[rendererIndex] == null) {
            return;
        }
        TrackRenderer renderer = renderers[rendererIndex];
        int rendererState = renderer.getState();
        if (rendererState == TrackRenderer.STATE_UNPREPARED || rendererState == TrackRenderer.STATE_RELEASED) {
            return;
        }
        if (rendererState == TrackRenderer.STATE_ENABLED || rendererState == TrackRenderer.STATE_STARTED) {
            if (renderer == clockRenderer) {
                setClockPosition(rendererClock.getPositionUs());
                rendererClock = null;
                clockRenderer = null;
            }
            if (rendererState == TrackRenderer.STATE_STARTED) {
                renderer.stop();
            }
            enabledRenderers.remove(renderer);
            renderer.disable();
        }
        if (trackIndex >= 0 && trackIndex < renderer.getTrackCount()) {
            enableRenderer(renderer, trackIndex);
            if (state == STATE_ENDED) {
                setState(STATE_BUFFERING);
            } else if (internalPlayWhenReady && state == STATE_READY) {
                renderer.start();
            }
            handler.sendEmptyMessage(MSG_DO_SOME_WORK);
        }
        updateDuration();
    }

    private void customMessageInternal(int messageType, Object[] targetAndMessage) throws ExoPlaybackException {
        try {
            ((ExoPlayerComponent) targetAndMessage[0]).handleMessage(messageType, targetAndMessage[1]);
        } finally {
            synchronized (this) {
                customMessagesProcessed++;
                notifyAll();
            }
        }
        if (state == STATE_READY || state == STATE_BUFFERING) {
            handler.sendEmptyMessage(MSG_DO_SOME_WORK);
        }
    }

    /** Stops, disables and releases every renderer. */
    private void reset() {
        handler.removeMessages(MSG_DO_SOME_WORK);
        handler.removeMessages(MSG_INCREMENTAL_PREPARE);
        stopRenderers();
        if (renderers == null) {
            return;
        }
        for (TrackRenderer renderer : renderers) {
            if (renderer == null) {
                continue;
            }
            try {
                if (renderer.getState() == TrackRenderer.STATE_STARTED) {
                    renderer.stop();
                }
                if (renderer.getState() == TrackRenderer.STATE_ENABLED) {
                    renderer.disable();
                }
                if (renderer.getState() != TrackRenderer.STATE_RELEASED) {
                    renderer.release();
                }
            } catch (ExoPlaybackException | RuntimeException e) {
                Log.e(TAG, "Renderer release failed", e);
            }
        }
        renderers = null;
        rendererClock = null;
        clockRenderer = null;
        enabledRenderers.clear();
    }
}
