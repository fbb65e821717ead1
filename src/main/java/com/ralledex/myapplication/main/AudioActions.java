package com.ralledex.myapplication.main;

/**
 * What MusicService is told and what it tells back. A start intent carries the command as int
 * extra EXTRA_CMD (PLAY when absent), the local file as EXTRA_PATH (it wins) and the decoded
 * network url as EXTRA_URL. PLAY and RESTART load the source and play it from the start, TOGGLE
 * pauses or plays, RESUME plays on from where the player stands.
 * Every second the service broadcasts PROGRESS_ACTION with int extras EXTRA_DURATION and
 * EXTRA_DURATION_PLAYED, both in ms (0 and 0 while it has no player).
 */
public final class AudioActions {
    public static final int PLAY = 0;
    public static final int TOGGLE = 1;
    public static final int RESUME = 2;
    public static final int RESTART = 3;

    public static final String PROGRESS_ACTION = "com.ralledex.myapplication.audio.PROGRESS";

    public static final String EXTRA_CMD = "CMD";
    public static final String EXTRA_PATH = "encodevideoPath";
    public static final String EXTRA_URL = "encodevideourl";
    public static final String EXTRA_DURATION = "duration";
    public static final String EXTRA_DURATION_PLAYED = "duration_played";

    private AudioActions() {
    }
}
