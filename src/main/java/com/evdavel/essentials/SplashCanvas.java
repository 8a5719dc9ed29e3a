/*
 * Splash canvas that draws nothing while `loading` is true, then shows the logo on a grey
 * background until RepaintTask sets `ready`, and after that shows the full-screen splash image.
 * Once ready, the -5 key or a pointer release records the input style in Midlet.TouchPad and calls
 * Display_Canvas_MemoryCleaner(2). startTimer must be called for `ready` ever to become true.
 */
package com.evdavel.essentials;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    private Midlet midlet;
    /**
     * RepaintTask reads this in its constructor, so a change only takes effect before startTimer.
     */
    public int frameDelay = 50;
    private Timer timer;
    public boolean ready = false;
    /**
     * Cleared by TransitionTask once the splash image has been loaded and scaled.
     */
    public boolean loading = true;
    public Image splashImage;

    protected final void sizeChanged(int width, int height) {
        Utils.onSizeChanged(Utils.width, Utils.height, width, height);
    }

    public SplashCanvas(Midlet m) {
        setFullScreenMode(true);
        this.midlet = m;
        Utils.width = getWidth();
        Utils.height = getHeight();
    }

    public final void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new RepaintTask(this), 50, this.frameDelay);
        }
    }

    public final void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    protected final void paint(Graphics g) {
        if (!this.loading) {
            g.setColor(116, 115, 110);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (this.ready) {
                g.drawImage(this.splashImage, Utils.width / 2, Utils.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                return;
            }
            g.drawImage(this.midlet.I_Logo, Utils.width / 2, Utils.height / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(116, 115, 110);
        }
    }

    protected final void keyPressed(int keyCode) {
        if (!Utils.sizeSupported) {
            return;
        }
        switch (keyCode) {
            case -5:
                if (this.ready) {
                    // Choosing with a key turns touch controls off, and choosing with a pointer
                    // turns them on; GameScreen draws its touch arrows only when TouchPad is true.
                    Midlet.TouchPad = false;
                    this.midlet.Display_Canvas_MemoryCleaner(2);
                    return;
                }
                return;
            default:
                return;
        }
    }

    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        if (this.ready) {
            Midlet.TouchPad = true;
            this.midlet.Display_Canvas_MemoryCleaner(2);
        }
    }

    protected final void hideNotify() {
        super.hideNotify();
    }
}
