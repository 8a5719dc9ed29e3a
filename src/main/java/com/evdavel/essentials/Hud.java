package com.evdavel.essentials;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The score, the nitro gauge and, in touch mode, the pause and nitro buttons. Nitro turns on while
 * the gauge holds any; the gauge empties while nitro is on and refills while it is off.
 */
public final class Hud {
    public static boolean nitroOn;
    private static int GAUGE_FULL = 30;
    private GameCanvas game;
    private int gauge;
    private Image pauseButton;
    private Image nitroButton;

    public Hud(GameCanvas gc) {
        this.game = gc;
    }

    public final void loadImages() {
        try {
            this.pauseButton = Utils.scaleImage(Image.createImage("/images/game/game_Play/pause_button.png"), 2 * Midlet.AdHeight, Midlet.AdHeight);
            this.nitroButton = Utils.scaleImage(Image.createImage("/images/game/game_Play/nitro_button.png"), 2 * Midlet.AdHeight, 2 * Midlet.AdHeight);
            System.out.println("HUD GET IMAGES");
        } catch (IOException e) {
            System.out.println("ERROR HUD GET IMAGES");
        }
    }

    public final void unloadImages() {
        this.pauseButton = null;
        this.nitroButton = null;
    }

    public final void reset() {
        nitroOn = false;
        this.gauge = GAUGE_FULL;
        this.game.midlet.score.total = 0;
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == -7) {
            cornerTapped();
        }
    }

    public final void keyReleased(int keyCode) {
        if (keyCode == -7) {
            nitroOn = false;
        }
    }

    public final void cornerTapped() {
        if (this.gauge > 0) {
            nitroOn = true;
        }
    }

    public final void pointerReleased() {
        nitroOn = false;
    }

    public final void update() {
        if (nitroOn) {
            this.gauge--;
            if (this.gauge <= 0) {
                nitroOn = false;
            }
        } else if (this.gauge < GAUGE_FULL) {
            this.gauge++;
        }
    }

    public final void draw(Graphics g) {
        TextWriter.drawString(g, "SCORE " + this.game.midlet.score.total, 2, 2, 4, 1, 0xFFFFFF, 0);
        // The gauge is a frame at the top right, filled in proportion to the nitro left.
        int gaugeWidth = Utils.width / 3;
        g.setColor(255, 255, 255);
        g.drawRect(Utils.width - gaugeWidth - 3, 3, gaugeWidth, 8);
        g.setColor(255, 128, 0);
        g.fillRect(Utils.width - gaugeWidth - 2, 4, (gaugeWidth - 1) * this.gauge / GAUGE_FULL, 7);
        if (Midlet.TouchPad) {
            g.drawImage(this.pauseButton, 0, Utils.height, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(this.nitroButton, Utils.width, Utils.height, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
}
