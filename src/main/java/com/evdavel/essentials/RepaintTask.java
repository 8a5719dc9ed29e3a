/*
 * Timer task that repaints the splash canvas on every run and sets its ready flag after 2000 ms
 * worth of runs: 2000 / 50 = 40 runs at the default frameDelay.
 */
package com.evdavel.essentials;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private int elapsed = 0;
    private int limit = 2;
    private SplashCanvas canvas;

    RepaintTask(SplashCanvas splashCanvas) {
        this.canvas = splashCanvas;
        this.limit = 2000 / this.canvas.frameDelay;
    }

    public final void run() {
        if (this.elapsed < this.limit) {
            this.elapsed++;
        } else {
            this.canvas.ready = true;
        }
        this.canvas.repaint();
        this.canvas.serviceRepaints();
    }
}
