/*
 * One canvas class serves three screens, told apart by target: itemCount, locked and label answer
 * for each target, and paint and both input handlers lay rows out through top and rowHeight, so a
 * tap maps back to the row drawn there. The background image exists only between loadImages and
 * unloadImages, and paint skips it while it is null. While Utils.sizeSupported is false, paint
 * shows only the size message and every input handler returns at once. Choosing an item or going
 * back passes the next target to Midlet.Display_Canvas_MemoryCleaner instead of switching the
 * display here.
 */
package com.evdavel.essentials;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The main menu (target 2: Play, Exit), the level select (4) and the mode select (5). Up and down
 * move the selection with sound 4, fire or a tap on an item chooses it. On the two selects the left
 * soft key, or in touch mode the arrow at the bottom left, goes back. Locked items are shown locked
 * and cannot be chosen.
 */
public final class MenuCanvas extends Canvas {
    private Midlet midlet;
    private int target;
    private String imagePath;
    private Image background;
    private int selection;

    /**
     * The stored size is passed as the old one because Utils keeps it at the last supported size,
     * so turning the device back compares against that size.
     */
    protected final void sizeChanged(int width, int height) {
        Utils.onSizeChanged(Utils.width, Utils.height, width, height);
    }

    public MenuCanvas(Midlet m, int target, String imagePath) {
        setFullScreenMode(true);
        this.midlet = m;
        this.target = target;
        this.imagePath = imagePath;
    }

    public final void loadImages() {
        try {
            // Scaled to the whole screen; if the resource cannot be read, background stays null
            // and paint draws only the white fill and the items.
            this.background = Utils.scaleImage(Image.createImage(this.imagePath), Utils.width, Utils.height);
            System.out.println("LOADED MENU IMAGE " + this.target);
        } catch (IOException e) {
            System.out.println("ERROR MENU GET IMAGE " + this.target);
        }
    }

    public final void unloadImages() {
        this.background = null;
    }

    /**
     * Any target other than 2 or 4 is counted as the mode select.
     */
    private int itemCount() {
        if (this.target == 2) {
            return 2;
        }
        return this.target == 4 ? LevelLockManager.levelCount : LevelLockManager.modeCount;
    }

    /**
     * A lock value of 0 means locked. Mode locks are kept per level, so the mode select reads the
     * row of the level chosen before it; the main menu never has a locked item.
     */
    private boolean locked(int item) {
        if (this.target == 4) {
            return LevelLockManager.levelLocks[item] == 0;
        }
        return this.target == 5 && LevelLockManager.modeLocks[LevelLockManager.currentLevel][item] == 0;
    }

    private String label(int item) {
        if (this.target == 2) {
            return item == 0 ? "PLAY" : "EXIT";
        }
        // Items are numbered from 1 on screen: item 0 of the level select with lock 0 reads LEVEL
        // 1 LOCKED.
        return (this.target == 4 ? "LEVEL " : "MODE ") + (item + 1) + (locked(item) ? " LOCKED" : "");
    }

    /**
     * Two font heights per row, which leaves room above and below the text drawn a quarter row
     * down.
     */
    private int rowHeight() {
        return 2 * this.midlet.fontBoldL.getHeight();
    }

    /**
     * Centres the list vertically: 2 rows of 40 on a 320-high screen start at (320 - 80) / 2 =
     * 120. The result goes negative when the items do not fit.
     */
    private int top() {
        return (Utils.height - itemCount() * rowHeight()) / 2;
    }

    protected final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        // getWidth and getHeight are used rather than Utils, which keeps the old size while the
        // orientation is not supported.
        g.fillRect(0, 0, getWidth(), getHeight());
        if (!Utils.sizeSupported) {
            TextWriter.drawString(g, "SIZE", getWidth() / 2, getHeight() / 2 - Utils.fontHeight, 5, 1, 0, 2);
            TextWriter.drawString(g, "NOT SUPPORTED", getWidth() / 2, getHeight() / 2 + Utils.fontHeight, 5, 1, 0, 2);
            return;
        }
        if (this.background != null) {
            g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < itemCount(); i++) {
            int y = top() + i * rowHeight();
            if (i == this.selection) {
                g.setColor(255, 255, 255);
                g.fillRect(0, y, Utils.width, rowHeight());
            }
            // A quarter row down puts the one-font-high line in the middle of its two-font row;
            // locked items are grey, the rest black.
            TextWriter.drawString(g, label(i), Utils.width / 2, y + rowHeight() / 4, 5, 1, locked(i) ? 0x808080 : 0, 2);
        }
        // The main menu has no screen to go back to, so only the two selects draw the arrow.
        if (Midlet.TouchPad && this.target != 2) {
            // Transform 2 mirrors the arrow so that it points back.
            TouchControls.arrowSprite.setFrame(0);
            TouchControls.arrowSprite.setTransform(Sprite.TRANS_MIRROR);
            // Bottom-left corner, the same area pointerReleased tests for a back tap.
            TouchControls.arrowSprite.setPosition(0, Utils.height - TouchControls.arrowSprite.getHeight());
            TouchControls.arrowSprite.paint(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        if (!Utils.sizeSupported) {
            return;
        }
        switch (keyCode) {
            case -1:
                // Adding itemCount before subtracting keeps the value non-negative, so up from the
                // first item wraps to the last: with 2 items, (0 + 2 - 1) % 2 = 1.
                this.selection = (this.selection + itemCount() - 1) % itemCount();
                this.midlet.sound.play(4);
                break;
            case -2:
                this.selection = (this.selection + 1) % itemCount();
                this.midlet.sound.play(4);
                break;
            // Choosing and going back return without a repaint, since both hand the display on or
            // do nothing.
            case -5:
                choose(this.selection);
                return;
            case -6:
                back();
                return;
            default:
                return;
        }
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        if (!Utils.sizeSupported) {
            return;
        }
        // The arrow corner is checked before the rows, so a tap there never chooses an item even
        // where a row reaches into it.
        if (Midlet.TouchPad && this.target != 2 && x < TouchControls.arrowSprite.getWidth() && y > Utils.height - TouchControls.arrowSprite.getHeight()) {
            back();
            return;
        }
        // Integer division truncates toward zero, so a tap up to one row above the list would also
        // give item 0; the y >= top() test below rules that out. With top 120 and rows of 40, y
        // 100 gives (100 - 120) / 40 = 0.
        int item = (y - top()) / rowHeight();
        if (y >= top() && item < itemCount()) {
            // The selection moves even to a locked item; choose then does nothing.
            this.selection = item;
            choose(item);
        }
    }

    private void choose(int item) {
        if (locked(item)) {
            return;
        }
        if (this.target == 2) {
            if (item == 0) {
                // Play leads to the level select, not straight into the game.
                this.midlet.Display_Canvas_MemoryCleaner(4);
            } else {
                // destroyApp stops the splash and game timers and the looping sound before the
                // MIDlet reports itself destroyed.
                this.midlet.destroyApp(true);
                this.midlet.notifyDestroyed();
            }
        } else if (this.target == 4) {
            // The level is stored before the mode select opens, because that screen's locks and
            // loadModeLocks read the current level.
            LevelLockManager.setCurrentLevel(item);
            this.midlet.Display_Canvas_MemoryCleaner(5);
        } else {
            LevelLockManager.setCurrentMode(item);
            // The chosen mode is stored before target 3, whose Display_Canvas_Game derives the
            // tick delay from it.
            this.midlet.Display_Canvas_MemoryCleaner(3);
        }
    }

    /**
     * Back steps one screen up, from the level select to the menu and from the mode select to the
     * level select; on the main menu it does nothing.
     */
    private void back() {
        if (this.target == 4) {
            this.midlet.Display_Canvas_MemoryCleaner(2);
        } else if (this.target == 5) {
            this.midlet.Display_Canvas_MemoryCleaner(4);
        }
    }
}
