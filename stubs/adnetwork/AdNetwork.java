/*
 * Stand-in for the ad network's SDK, which cannot be had here. It gives a plain banner image for
 * Midlet.ShowAd and logs the click of Midlet.ClickAd. No network is used.
 */
package adnetwork;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdNetwork {
    private AdNetwork() {
    }

    public static Image banner(int width, int height) {
        Image banner = Image.createImage(width, height);
        Graphics g = banner.getGraphics();
        g.setColor(0xC0C0C0);
        g.fillRect(0, 0, width, height);
        g.setColor(0);
        g.drawRect(0, 0, width - 1, height - 1);
        g.drawString("AD", width / 2, (height - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        return banner;
    }

    public static void click() {
        System.out.println("AD CLICKED");
    }
}
