package com.evdavel.essentials;

import adnetwork.AdNetwork;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game. startApp makes every screen once and opens the splash. Every later screen change
 * goes through Display_Canvas_MemoryCleaner, whose targets are 1 splash, 2 menu, 3 game, 4 level
 * select and 5 mode select.
 */
public final class Midlet extends MIDlet {
    /** True after a tap on the splash, false after its fire key. */
    public static boolean TouchPad = false;
    /** Height of the ad bands, set by the game canvas's layout. */
    public static int AdHeight = 50;
    /** Side of the centred play square: the shorter screen side. */
    public static int tempSize;
    public SplashCanvas cpm;
    public MenuCanvas cm;
    public MenuCanvas cls;
    public MenuCanvas cms;
    public GameCanvas cg;
    public Transition transition;
    public Sound sound;
    public Score score;
    public Image I_Logo;
    public Font fontBoldL;
    public Image adSelected;
    private Image adBanner;

    protected final void startApp() {
        if (this.cpm != null) {
            return;
        }
        Utils.fontHeight = Font.getDefaultFont().getHeight();
        this.fontBoldL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        this.sound = new Sound();
        this.score = new Score();
        this.cpm = new SplashCanvas(this);
        tempSize = Math.min(Utils.width, Utils.height);
        this.transition = new Transition(this);
        this.cm = new MenuCanvas(this, 2, "/images/essentials/menu.png");
        this.cls = new MenuCanvas(this, 4, "/images/essentials/level.png");
        this.cms = new MenuCanvas(this, 5, "/images/essentials/mode.png");
        // The game canvas sets AdHeight, which the ad images below take.
        this.cg = new GameCanvas(this);
        this.adBanner = AdNetwork.banner(Utils.width, AdHeight);
        try {
            this.I_Logo = Utils.scaleImage(Image.createImage("/images/essentials/logo.png"), Utils.width / 2, Utils.width / 2);
            this.adSelected = Utils.scaleImage(Image.createImage("/images/essentials/ad_selected.png"), Utils.width, AdHeight);
            // Two frames in a row, each a square of 20% of the width.
            int side = (int) (Utils.width * 0.2);
            Image image = Utils.scaleImage(Image.createImage("/images/essentials/arrows.png"), 2 * side, side);
            TouchControls.arrowSprite = new Sprite(image, side, side);
            System.out.println("LOADED MIDLET IMAGES");
        } catch (IOException e) {
            System.out.println("ERROR MIDLET GET IMAGES");
        }
        Display_Canvas_MemoryCleaner(1);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        this.cpm.stopTimer();
        this.cg.stopTimer();
        this.sound.stop(1);
    }

    /**
     * Drops the images of every screen and stops their timers, then shows the Transition, whose
     * TransitionTask loads screen n and shows it.
     */
    public final void Display_Canvas_MemoryCleaner(int n) {
        this.cpm.stopTimer();
        this.cpm.splashImage = null;
        this.cm.unloadImages();
        this.cls.unloadImages();
        this.cms.unloadImages();
        this.cg.unloadImages();
        Transition.target = n;
        Display.getDisplay(this).setCurrent(this.transition);
        if (this.transition.timer == null) {
            this.transition.timer = new Timer();
            this.transition.timer.schedule(new TransitionTask(this.transition), 50, 50);
            // Repaints the bar; TransitionTask cancels the timer, and this task with it.
            this.transition.timer.schedule(new TimerTask() {
                public void run() {
                    Midlet.this.transition.repaint();
                }
            }, 50, 50);
        }
    }

    public final void Display_Canvas_PreMenu() {
        Display.getDisplay(this).setCurrent(this.cpm);
        this.cpm.startTimer();
    }

    public final void Display_Canvas_Menu() {
        Display.getDisplay(this).setCurrent(this.cm);
    }

    public final void Display_Canvas_Level() {
        LevelLockManager.loadLevelLocks();
        Display.getDisplay(this).setCurrent(this.cls);
    }

    public final void Display_Canvas_Mode() {
        LevelLockManager.loadModeLocks();
        Display.getDisplay(this).setCurrent(this.cms);
    }

    /**
     * The mode sets the speed: a tick every 100, 80 or 60 ms. The round is reset before the canvas
     * shows, so no paint places the new sprites where the last round left its cars.
     */
    public final void Display_Canvas_Game() {
        GameCanvas.frameDelay = 100 - 20 * LevelLockManager.currentMode;
        this.cg.startGame();
        Display.getDisplay(this).setCurrent(this.cg);
    }

    /** Draws the ad banner in the top (position 0) or the bottom (2) band. */
    public final void ShowAd(Graphics g, int position) {
        g.drawImage(this.adBanner, 0, position == 0 ? 0 : Utils.height - AdHeight, Graphics.TOP | Graphics.LEFT);
    }

    public final void ClickAd() {
        AdNetwork.click();
    }
}
