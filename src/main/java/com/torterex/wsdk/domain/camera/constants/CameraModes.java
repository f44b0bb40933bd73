package com.torterex.wsdk.domain.camera.constants;

/**
 * Camera modes. Their numbers come from the mode mappers. The order is the order of the sub-mode
 * menus, and Unknown comes after DualHero so that the pair both share, (-1, -1), reads as Unknown.
 * toString() stays the constant's name: the app matches it.
 */
public enum CameraModes {
    Video,
    VideoTimeLapse,
    VideoPlusPhoto,
    Looping,
    Photo,
    ContinuousShot,
    Night,
    Burst,
    TimeLapse,
    NightLapse,
    SelfTimer,
    Playback,
    Settings,
    DualHero,
    Unknown;

    /**
     * A set of modes the camera switches between as one group.
     */
    public enum ModeGroup {
        None,
        Video,
        Photo,
        Multishot,
        Broadcast,
        Playback,
        Setup
    }
}
