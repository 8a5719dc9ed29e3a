package com.evdavel.essentials;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * The screen size shared by every screen, the orientation check behind SIZE NOT SUPPORTED, image
 * scaling and random numbers.
 */
public final class Utils {
    public static int width;
    public static int height;
    public static boolean sizeSupported = true;
    /** Height of the default font, set by Midlet.startApp. */
    public static int fontHeight;
    /** True while the ad rows of the pause and game-over menus are in use. */
    public static boolean adsEnabled = true;
    private static Random random = new Random();

    private Utils() {
    }

    /**
     * Nearest-neighbour scaling to w x h. The alpha channel is kept, so transparent pixels stay
     * transparent for the pixel-level collision test.
     */
    public static Image scaleImage(Image source, int w, int h) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int row = (y * sourceHeight / h) * sourceWidth;
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = sourcePixels[row + x * sourceWidth / w];
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /** A random number from a to b, both ends included. */
    public static int randomBetween(int a, int b) {
        return a + random.nextInt(b - a + 1);
    }

    /**
     * A new size in the same orientation is taken. One in the other orientation is not supported,
     * and width and height keep the old size, so turning back compares against it.
     */
    public static void onSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        sizeSupported = (oldWidth > oldHeight) == (newWidth > newHeight);
        if (sizeSupported) {
            width = newWidth;
            height = newHeight;
        }
    }
}
