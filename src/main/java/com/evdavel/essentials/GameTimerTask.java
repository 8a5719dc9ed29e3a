/*
 * Runs on a java.util.Timer thread and hands each firing to the canvas's tick method.
 */
package com.evdavel.essentials;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask {
    private GameCanvas canvas;

    GameTimerTask(GameCanvas gameCanvas) {
        this.canvas = gameCanvas;
    }

    public final void run() {
        this.canvas.tick();
    }
}
