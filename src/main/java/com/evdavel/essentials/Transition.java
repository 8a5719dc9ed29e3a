package com.evdavel.essentials;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The loading screen between two screens: a bar progress pixels wide. Its timer runs the
 * TransitionTask that loads and then shows the screen chosen by target.
 */
public final class Transition extends Canvas {
    public int progress = 10;
    public static int target;
    public Midlet midlet;
    public Timer timer;

    protected final void sizeChanged(int width, int height) {
        Utils.onSizeChanged(Utils.width, Utils.height, width, height);
    }

    public Transition(Midlet m) {
        setFullScreenMode(true);
        this.midlet = m;
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.fillRect(0, getHeight() / 2 - 4, this.progress, 8);
    }
}
