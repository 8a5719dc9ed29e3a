/*
 * Sets the shared Midlet.AdHeight from the screen height (35 px below 240, otherwise 50), which
 * GameCanvas and GameScreen use to size menu icons and corner touch zones, and clears both ad
 * flags when ads are disabled.
 */
package com.evdavel.essentials;

import com.evdavel.essentials.GameCanvas;
import com.evdavel.essentials.Midlet;

import javax.microedition.lcdui.Image;

public final class HelpScreen {
    private boolean[] adFlags = new boolean[]{true, true};
    public GameCanvas game;
    public Image image;
    private int adCount = 1;

    public HelpScreen(GameCanvas gc) {
        this.game = gc;
    }

    public final void updateLayout() {
        if (Utils.height < 240) {
            Midlet.AdHeight = 35;
        } else {
            Midlet.AdHeight = 50;
        }
        if (!Utils.adsEnabled) {
            this.adFlags[0] = false;
            this.adFlags[1] = false;
        }
        if (this.adFlags[1]) {
            return;
        }
        this.adCount--;
    }
}
