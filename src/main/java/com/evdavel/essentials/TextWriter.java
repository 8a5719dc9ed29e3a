package com.evdavel.essentials;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in the system font: size 5 or more is large, 4 medium, less small. Align 2 centres the
 * text on x, any other value puts its left edge at x.
 */
public final class TextWriter {
    private TextWriter() {
    }

    public static void drawString(Graphics g, String text, int x, int y, int size, int style, int colour, int align) {
        int fontSize = size >= 5 ? Font.SIZE_LARGE : (size == 4 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, style, fontSize));
        g.setColor(colour);
        g.drawString(text, x, y, Graphics.TOP | (align == 2 ? Graphics.HCENTER : Graphics.LEFT));
    }
}
