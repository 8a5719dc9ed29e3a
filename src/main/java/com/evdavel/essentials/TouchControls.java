package com.evdavel.essentials;

import javax.microedition.lcdui.game.Sprite;

/**
 * The arrow the pause, game-over and select screens draw for touch input. Frame 0 is up, frame 1
 * pressed. Midlet.startApp loads it.
 */
public final class TouchControls {
    public static Sprite arrowSprite;

    private TouchControls() {
    }
}
