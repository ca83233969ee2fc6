package com.common.game;

import android.app.Activity;

import app.resource.SoundEffectPlayer;

/** The game activity's shared state: its sound-effect player and whether the first scene has loaded. */
public class GameActHelper {
    public static boolean isFirstSenceLoadEnd;
    public static SoundEffectPlayer sC2dSound;

    public static void initGame(Activity act) {
        sC2dSound = new SoundEffectPlayer(act);
    }
}
