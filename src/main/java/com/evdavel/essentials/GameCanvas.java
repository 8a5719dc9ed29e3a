/*
 * Runs the game's full-screen canvas, which switches between a help image, the running game, a
 * pause menu and a game-over menu according to the shared static `screen` value. It owns one
 * GameScreen, PauseMenu and GameOverMenu and sizes their images from Utils.width and Utils.height,
 * so those must be set before loadImages runs. startGame resets the round and both menu cursors,
 * shows the help screen and starts a Timer that runs GameTimerTask every frameDelay ms. Key and
 * pointer events are routed by the current screen, and nothing reacts while Utils.sizeSupported is
 * false.
 */
package com.evdavel.essentials;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas extends Canvas {
    /**
     * Used to play and stop sounds through `midlet.sound` and passed on to the child screens.
     */
    public Midlet midlet = null;
    private static int SCREEN_HELP = 1;
    public static int SCREEN_GAME = 2;
    public static int SCREEN_PAUSE = 3;
    public static int SCREEN_OPTIONS = 4;
    /**
     * Static and shared: GameScreen also writes it, to switch to the pause screen on a pause input
     * or to the game-over menu (SCREEN_OPTIONS) after a crash.
     */
    public static int screen;
    private Timer timer;
    /**
     * Timer period in ms, read only when startTimer schedules the task; GameScreen divides by it
     * to turn a 3000 ms delay into ticks (30 at the default 100).
     */
    public static int frameDelay = 100;
    public static int scrollLimit = 100;
    public static int gridSize = 40;
    private HelpScreen helpScreen;
    public GameScreen gameScreen;
    private PauseMenu pauseMenu;
    private GameOverMenu gameOverMenu;
    /**
     * True between unloadImages and a successful loadImages; paint then falls into the text branch
     * instead of touching the nulled sprites.
     */
    private boolean imagesUnloaded;

    /**
     * Passes the previously stored size together with the new one, so Utils can compare the two.
     */
    protected final void sizeChanged(int width, int height) {
        Utils.onSizeChanged(Utils.width, Utils.height, width, height);
    }

    /**
     * The order matters: Utils.width and Utils.height are set before layout and image loading read
     * them, and helpScreen.updateLayout sets Midlet.AdHeight, which loadImages uses to size the
     * selected-menu icons.
     */
    public GameCanvas(Midlet m) {
        setFullScreenMode(true);
        this.midlet = m;
        this.helpScreen = new HelpScreen(this);
        this.gameScreen = new GameScreen(this);
        this.pauseMenu = new PauseMenu(this);
        this.gameOverMenu = new GameOverMenu(this);
        Utils.width = getWidth();
        Utils.height = getHeight();
        this.helpScreen.updateLayout();
        this.pauseMenu.update();
        this.gameOverMenu.update();
        loadImages();
    }

    /**
     * Each image group has its own try, so a missing file skips only that group. The outer catch
     * takes any other exception, and in that case imagesUnloaded keeps its previous value.
     */
    public final void loadImages() {
        try {
            try {
                helpScreen.image = Utils.scaleImage(Image.createImage("/images/game/game_Help/help.png"), Utils.width, Utils.height);
                System.out.println("GAME HELP GET IMAGE");
            } catch (IOException e) {
                System.out.println("ERROR GAME HELP GET IMAGE");
            }
            this.gameScreen.loadImages();
            PauseMenu pause = this.pauseMenu;
            try {
                int shortSide;
                int longSide;
                // Layout follows orientation rather than width: on a 240x320 screen shortSide is
                // 240 and longSide is 320.
                if (Utils.width > Utils.height) {
                    shortSide = Utils.height;
                    longSide = Utils.width;
                } else {
                    shortSide = Utils.width;
                    longSide = Utils.height;
                }
                // Each unselected menu frame is 10% of the long side, so at 320 px every frame is
                // 32 px and the sheet is 32*columns by 32*rows.
                Image image = Utils.scaleImage(Image.createImage("/images/game/game_Pause/menuicons1.png"), (int) (longSide * 0.1) * pause.columns,
                        (int) (longSide * 0.1) * pause.rows);
                // Frame size comes from dividing the scaled sheet by the grid, so it matches the
                // 10%-of-long-side cell.
                pause.itemSprite = new Sprite(image, image.getWidth() / pause.columns, image.getHeight() / pause.rows);
                // The selected icon fills what remains of the short side after two ad bands and
                // two item rows: 240 - 2*50 - 2*32 = 76 px on a 240x320 screen.
                int iconSize = shortSide - 2 * Midlet.AdHeight - 2 * pause.itemSprite.getHeight();
                Image image1 = Utils.scaleImage(Image.createImage("/images/game/game_Pause/menuicons.png"), iconSize * pause.columns, iconSize * pause.rows);
                pause.selectedSprite = new Sprite(image1, image1.getWidth() / pause.columns, image1.getHeight() / pause.rows);
                System.out.println("GAME HELP GET IMAGE");
            } catch (IOException e) {
                System.out.println("ERROR GAME HELP GET IMAGE");
            }
            // The game-over menu uses the same sheets and the same sizing as the pause menu.
            GameOverMenu over = this.gameOverMenu;
            try {
                int shortSide;
                int longSide;
                if (Utils.width > Utils.height) {
                    shortSide = Utils.height;
                    longSide = Utils.width;
                } else {
                    shortSide = Utils.width;
                    longSide = Utils.height;
                }
                Image image = Utils.scaleImage(Image.createImage("/images/game/game_Pause/menuicons1.png"), (int) (longSide * 0.1) * over.columns,
                        (int) (longSide * 0.1) * over.rows);
                over.itemSprite = new Sprite(image, image.getWidth() / over.columns, image.getHeight() / over.rows);
                int iconSize = shortSide - 2 * Midlet.AdHeight - 2 * over.itemSprite.getHeight();
                Image image1 = Utils.scaleImage(Image.createImage("/images/game/game_Pause/menuicons.png"), iconSize * over.columns, iconSize * over.rows);
                over.selectedSprite = new Sprite(image1, image1.getWidth() / over.columns, image1.getHeight() / over.rows);
                System.out.println("GAME HELP GET IMAGE");
            } catch (IOException e) {
                System.out.println("ERROR GAME HELP GET IMAGE");
            }
            // Reached only when no exception escaped the blocks above, and it lets paint draw the
            // screens again.
            this.imagesUnloaded = false;
            System.out.println("LOADED CANVAS GAME IMAGE");
        } catch (Exception e) {
            System.out.println("CANVAS GAME IMAGE ERROR");
        }
    }

    /**
     * The timer stops first so that no tick repaints while sprites are being nulled. The flag is
     * set before nulling so that paint shows the text fallback instead of the screens.
     */
    public final void unloadImages() {
        stopTimer();
        this.imagesUnloaded = true;
        this.helpScreen.image = null;
        System.out.println("DUMPED GAME HELP IMAGE");
        this.gameScreen.unloadImages();
        PauseMenu pause = this.pauseMenu;
        pause.selectedSprite = null;
        pause.itemSprite = null;
        System.out.println("DUMPED GAME HELP IMAGE");
        GameOverMenu over = this.gameOverMenu;
        over.selectedSprite = null;
        over.itemSprite = null;
        System.out.println("DUMPED GAME HELP IMAGE");
        System.out.println("DUMPED GAME IMAGES");
    }

    /**
     * Re-reads the canvas size, because it may differ from the size seen in the constructor, then
     * puts both menus on row 1, column 0 with no touch zone highlighted.
     */
    public final void startGame() {
        Utils.height = getHeight();
        Utils.width = getWidth();
        gridSize = 40;
        this.gameScreen.resetGame();
        PauseMenu pause = this.pauseMenu;
        pause.row = 1;
        pause.column = 0;
        pause.touchZone = 0;
        GameOverMenu over = this.gameOverMenu;
        over.row = 1;
        over.column = 0;
        over.touchZone = 0;
        // Each new game opens on the help image; a key or pointer release then moves to
        // SCREEN_GAME.
        screen = SCREEN_HELP;
        startTimer();
    }

    /**
     * The null check stops a second Timer from starting, so calling this again while running has
     * no effect. The first run comes after 100 ms and then every frameDelay ms.
     */
    public final void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new GameTimerTask(this), 100L, frameDelay);
        }
    }

    public final void stopTimer() {
        if (this.timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let
            // startTimer create a fresh one.
            this.timer.cancel();
            this.timer = null;
        }
    }

    protected final void paint(Graphics g) {
        // Clears to white each frame; a `screen` value that matches no branch leaves only this
        // white fill.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, Utils.width, Utils.height);
        if (Utils.sizeSupported && !this.imagesUnloaded) {
            if (screen == SCREEN_HELP) {
                g.drawImage(this.helpScreen.image, Utils.width / 2, Utils.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                return;
            }
            if (screen == SCREEN_GAME) {
                this.gameScreen.render(g);
                return;
            }
            // The pause and game-over screens first draw the frozen game underneath and then draw
            // their menu over it.
            if (screen == SCREEN_PAUSE) {
                this.gameScreen.render(g);
                this.pauseMenu.paint(g);
                return;
            }
            if (screen == SCREEN_OPTIONS) {
                this.gameScreen.render(g);
                this.gameOverMenu.paint(g);
                return;
            }
        } else {
            // Shown when the size is unsupported and also while images are unloaded.
            TextWriter.drawString(g, "SIZE", getWidth() / 2, getHeight() / 2 - Utils.fontHeight, 5, 1, 0, 2);
            TextWriter.drawString(g, "NOT SUPPORTED", getWidth() / 2, getHeight() / 2 + Utils.fontHeight, 5, 1, 0, 2);
        }
    }

    /**
     * On the help screen presses are ignored; only releases move to the game. In both menus -4 and
     * -3 only highlight a touch zone (2 and 1), and the matching release performs the selection.
     */
    protected final void keyPressed(int keyCode) {
        if (Utils.sizeSupported && screen != SCREEN_HELP) {
            if (screen == SCREEN_GAME) {
                this.gameScreen.handleKeyPressed(keyCode);
                return;
            }
            if (screen == SCREEN_PAUSE) {
                PauseMenu pause = this.pauseMenu;
                switch (keyCode) {
                    case -7:
                    case -6:
                        return;
                    case -4:
                        pause.touchZone = 2;
                        return;
                    case -3:
                        pause.touchZone = 1;
                        break;
                    case -2:
                        // Row movement wraps around: moving down from lastRow goes to startRow,
                        // and moving up from startRow goes to lastRow.
                        pause.row = pause.row + 1;
                        if (pause.row > pause.lastRow) {
                            pause.row = pause.startRow;
                        }
                        return;
                    case -1:
                        pause.row = pause.row - 1;
                        if (pause.row < pause.startRow) {
                            pause.row = pause.lastRow;
                        }
                        return;
                    default:
                        break;
                }
                return;
            }
            if (screen == SCREEN_OPTIONS) {
                GameOverMenu over = this.gameOverMenu;
                switch (keyCode) {
                    case -7:
                        return;
                    case -6:
                        return;
                    case -4:
                        over.touchZone = 2;
                        return;
                    case -3:
                        over.touchZone = 1;
                        break;
                    case -2:
                        over.row = over.row + 1;
                        if (over.row > over.lastRow) {
                            over.row = over.startRow;
                        }
                        return;
                    case -1:
                        over.row = over.row - 1;
                        if (over.row < over.startRow) {
                            over.row = over.lastRow;
                        }
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Any key released on the help screen starts play and plays sound 1. In both menus -5
     * activates the current item, while -4 and -3 move the selection.
     */
    protected final void keyReleased(int keyCode) {
        if (Utils.sizeSupported) {
            if (screen == SCREEN_HELP) {
                screen = SCREEN_GAME;
                this.midlet.sound.play(1);
                return;
            }
            if (screen == SCREEN_GAME) {
                this.gameScreen.handleKeyReleased(keyCode);
                return;
            }
            if (screen == SCREEN_PAUSE) {
                PauseMenu pause = this.pauseMenu;
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -2:
                    case -1:
                        return;
                    case -5:
                        pause.activate();
                        break;
                    case -4:
                        pause.selectNext();
                        return;
                    case -3:
                        pause.selectPrevious();
                        return;
                    default:
                        break;
                }
                return;
            }
            if (screen == SCREEN_OPTIONS) {
                GameOverMenu over = this.gameOverMenu;
                switch (keyCode) {
                    case -7:
                        return;
                    case -6:
                        return;
                    case -5:
                        over.activate();
                        break;
                    case -4:
                        over.selectNext();
                        return;
                    case -3:
                        over.selectPrevious();
                        return;
                    case -2:
                        return;
                    case -1:
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Pointer presses on the help screen are ignored for the same reason as key presses: the
     * release does the switch.
     */
    protected final void pointerPressed(int x, int y) {
        if (Utils.sizeSupported && screen != SCREEN_HELP) {
            if (screen == SCREEN_GAME) {
                this.gameScreen.handlePointerPressed(x, y);
                return;
            }
            if (screen == SCREEN_PAUSE) {
                this.pauseMenu.onPointerPressed(x, y);
                return;
            }
            if (screen == SCREEN_OPTIONS) {
                this.gameOverMenu.onPointerPressed(x, y);
            }
        }
    }

    /**
     * A tap released anywhere on the help screen starts the game, as a key release does.
     */
    protected final void pointerReleased(int x, int y) {
        if (Utils.sizeSupported) {
            if (screen == SCREEN_HELP) {
                screen = SCREEN_GAME;
                this.midlet.sound.play(1);
                return;
            }
            if (screen == SCREEN_GAME) {
                this.gameScreen.handlePointerReleased(x, y);
                return;
            }
            if (screen == SCREEN_PAUSE) {
                this.pauseMenu.onPointerReleased(x, y);
                return;
            }
            if (screen == SCREEN_OPTIONS) {
                this.gameOverMenu.onPointerReleased(x, y);
            }
        }
    }

    protected final void hideNotify() {
        super.hideNotify();
    }

    protected final void showNotify() {
        super.showNotify();
    }

    /**
     * Only the game screen advances its state; the other screens are still repainted each tick.
     * serviceRepaints waits for paint to finish, so each tick draws a complete frame.
     */
    public final void tick() {
        if (screen == SCREEN_GAME) {
            this.gameScreen.update();
        }
        repaint();
        serviceRepaints();
    }
}
