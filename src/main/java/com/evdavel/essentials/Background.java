package com.evdavel.essentials;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The road: count tiles of tempSize, shown in order. It scrolls down-left like the enemy cars, 5%
 * of tempSize a tick, twice that with nitro on and half while braking.
 */
public final class Background {
    public int count = 3;
    public Image[] images = new Image[this.count];
    private int offset;
    private int first;

    public final void reset() {
        this.offset = 0;
        this.first = 0;
    }

    public final void scroll() {
        int step = (int) (Midlet.tempSize * 0.05);
        if (Hud.nitroOn) {
            step *= 2;
        } else if (GameScreen.steer == GameScreen.STEER_BRAKE) {
            step /= 2;
        }
        this.offset += step;
        if (this.offset >= Midlet.tempSize) {
            this.offset -= Midlet.tempSize;
            this.first = (this.first + 1) % this.count;
        }
    }

    /**
     * Two columns of two tiles cover the square while it moves. Each column shows the next tile,
     * so a column that has moved one tile left and down shows the tile the one after it showed.
     */
    public final void draw(Graphics g) {
        int left = (Utils.width - Midlet.tempSize) / 2 - this.offset;
        int top = (Utils.height - Midlet.tempSize) / 2 + this.offset;
        for (int column = 0; column < 2; column++) {
            for (int row = 0; row < 2; row++) {
                g.drawImage(this.images[(this.first + column) % this.count], left + column * Midlet.tempSize, top - row * Midlet.tempSize, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
