/*
 * Plays a round with the game timer stopped, then drives the pause and game-over menus by keys and
 * taps. Screen numbers are checked throughout: 1 is a new round starting, 2 is play, 3 is paused
 * and 4 is game over. Each check reads the menu's column, row and touch zone, the sound players,
 * System.out, and single pixels of the canvas painted into an image. After a retry, play runs
 * again, because the new round needs its timer stopped and the fields read again.
 */
package com.evdavel.essentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The pause and game-over menus, their ads and the size check. */
public class PauseTest extends MidletTest {
    /**
     * These are colours, 0xRRGGBB, expected at probe points: ICON at the centre while a menu
     * shows, AD the banner fill, and ARROW the touch-mode arrow at the left edge.
     */
    static final int ICON = 0x3C78C8;
    static final int AD = 0xC0C0C0;
    static final int ARROW = 0xB4B4B4;
    GameCanvas cg;
    PauseMenu pause;
    GameOverMenu over;

    @Before
    public void play() throws Exception {
        // Touch tests turn touch mode on and do not turn it off, so each test starts in key mode.
        Midlet.TouchPad = false;
        newRound();
        this.cg = midlet.cg;
        // Both menus are private fields of the game canvas, so they are read by reflection.
        this.pause = (PauseMenu) field(this.cg, "pauseMenu");
        this.over = (GameOverMenu) field(this.cg, "gameOverMenu");
        this.cg.keyReleased(-5);
    }

    int pixelAt(int x, int y) {
        return pixel(g -> this.cg.paint(g), x, y);
    }

    void key(int keyCode) {
        // Press and release are both sent, as a real key does, so a handler acting on either one
        // sees it.
        this.cg.keyPressed(keyCode);
        this.cg.keyReleased(keyCode);
    }

    void tap(int x, int y) {
        this.cg.pointerPressed(x, y);
        this.cg.pointerReleased(x, y);
    }

    /** Ends the round as a crash does and waits out the three seconds. */
    void crash() throws Exception {
        // Clearing playing by reflection ends the round without a collision; 31 ticks then reach
        // the game-over screen.
        setField(this.cg.gameScreen, "playing", Boolean.FALSE);
        ticks(31);
        assertEquals(4, GameCanvas.screen);
    }

    @Test
    public void f1PausesOverTheFrozenGameAndFireResumes() throws Exception {
        // -6 pauses: player 1 is released while paused and made again on resume.
        key(-6);
        assertEquals(3, GameCanvas.screen);
        assertNull(soundPlayer(1));
        assertEquals(ICON, pixelAt(120, 160));
        assertEquals(AD, pixelAt(120, 5));
        assertEquals(AD, pixelAt(120, 315));
        // -4 moves right to column 1 with sound 4, and -3 moves back.
        key(-4);
        assertEquals(1, this.pause.column);
        assertNotNull(soundPlayer(4));
        key(-3);
        assertEquals(0, this.pause.column);
        key(-5);
        assertEquals(2, GameCanvas.screen);
        assertNotNull(soundPlayer(1));
    }

    @Test
    public void inTouchModeTheBottomLeftBandPausesTheArrowsMoveAndATapResumes() throws Exception {
        Midlet.TouchPad = true;
        // In touch mode, a tap in the bottom-left band pauses.
        tap(10, 315);
        assertEquals(3, GameCanvas.screen);
        assertEquals(ARROW, pixelAt(5, 250));
        // The right arrow shows zone 2 while held; the release moves the column and clears the
        // zone to 0.
        this.cg.pointerPressed(235, 250);
        assertEquals(2, this.pause.touchZone);
        this.cg.pointerReleased(235, 250);
        assertEquals(1, this.pause.column);
        assertEquals(0, this.pause.touchZone);
        tap(5, 250);
        assertEquals(0, this.pause.column);
        // A tap at the centre chooses column 0, which resumes.
        tap(120, 160);
        assertEquals(2, GameCanvas.screen);
    }

    @Test
    public void retryAndMenuFromThePauseMenuByKeys() throws Exception {
        key(-6);
        // Column 1 is Retry, so fire starts a new round.
        key(-4);
        key(-5);
        waitUntil("a new round", () -> GameCanvas.screen == 1);
        play();
        key(-6);
        // Two moves reach column 2, which opens the main menu.
        key(-4);
        key(-4);
        key(-5);
        waitFor(midlet.cm);
    }

    @Test
    public void retryAndMenuFromTheGameOverMenuByTouch() throws Exception {
        Midlet.TouchPad = true;
        crash();
        assertEquals(ICON, pixelAt(120, 160));
        tap(120, 160);
        waitUntil("a new round", () -> GameCanvas.screen == 1);
        play();
        // play turned touch mode off, so it is set again.
        Midlet.TouchPad = true;
        crash();
        this.cg.pointerPressed(235, 250);
        assertEquals(2, this.over.touchZone);
        // In the game-over menu, column 1 opens the main menu.
        this.cg.pointerReleased(235, 250);
        assertEquals(1, this.over.column);
        tap(120, 160);
        waitFor(midlet.cm);
    }

    @Test
    public void theAdRowsAreHighlightedAndClicked() throws Exception {
        key(-6);
        // -1 moves from the middle row 1 to the top ad row 0, which is drawn highlighted, and fire
        // clicks that ad.
        this.cg.keyPressed(-1);
        assertEquals(0, this.pause.row);
        assertTrue(pixelAt(120, 25) != AD);
        assertTrue(output(() -> key(-5)).contains("AD CLICKED"));
        // Another -1 wraps from row 0 to row 2, the bottom ad, and two -2 presses wrap back round
        // to row 1.
        this.cg.keyPressed(-1);
        assertEquals(2, this.pause.row);
        assertTrue(pixelAt(120, 295) != AD);
        assertTrue(output(() -> key(-5)).contains("AD CLICKED"));
        this.cg.keyPressed(-2);
        this.cg.keyPressed(-2);
        assertEquals(1, this.pause.row);
        // A tap on the top banner clicks its ad from any row and leaves the game paused.
        assertTrue(output(() -> tap(120, 10)).contains("AD CLICKED"));
        assertEquals(3, GameCanvas.screen);
    }

    @Test
    public void theOtherOrientationIsNotSupportedUntilTurnedBack() throws Exception {
        assertEquals(0, pixelAt(120, 5));
        // Landscape is unsupported: the canvas paints white at the top and ignores -6 until
        // portrait returns.
        this.cg.sizeChanged(320, 240);
        assertFalse(Utils.sizeSupported);
        assertEquals(0xFFFFFF, pixelAt(120, 5));
        key(-6);
        assertEquals(2, GameCanvas.screen);
        this.cg.sizeChanged(240, 320);
        assertTrue(Utils.sizeSupported);
        assertEquals(0, pixelAt(120, 5));
        key(-6);
        assertEquals(3, GameCanvas.screen);
    }
}
