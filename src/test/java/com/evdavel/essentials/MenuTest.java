/*
 * Drives the main menu, the level select and the mode select with key presses and taps on the
 * running midlet, and checks the lock arrays that LevelLockManager loads from the record store.
 * Each screen is opened by its target number and then waited for, so no key reaches a screen
 * before the display shows it. Tests run in name order: a_ to d_, then the two lock tests, and z_
 * last, since ending the midlet leaves nothing for later tests.
 */
package com.evdavel.essentials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The main menu, the level select and the mode select, and the locks they show. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends MidletTest {
    /**
     * open only waits for the transition to finish, so this also waits until the display shows
     * menu.
     */
    static void open(int target, MenuCanvas menu) throws Exception {
        open(target);
        waitFor(menu);
    }

    static int selection(MenuCanvas menu) throws Exception {
        // Read by reflection because the field is private; 0 is the first item.
        return ((Integer) field(menu, "selection")).intValue();
    }

    /** Fire on a locked item leaves the screen as it is. */
    static void fireDoesNothing(MenuCanvas menu) throws Exception {
        menu.keyPressed(-5);
        // Gives a transition time to start, so the assertion can see that none did.
        Thread.sleep(300);
        assertSame(menu, current());
    }

    @Test
    public void a_theMainMenuMovesWithSound4AndPlayOpensTheLevelSelect() throws Exception {
        open(2, midlet.cm);
        // -2 moves the selection from 0 to 1, and the move creates player 4.
        midlet.cm.keyPressed(-2);
        assertEquals(1, selection(midlet.cm));
        assertNotNull(soundPlayer(4));
        midlet.cm.keyPressed(-1);
        assertEquals(0, selection(midlet.cm));
        midlet.cm.keyPressed(-5);
        waitFor(midlet.cls);
    }

    @Test
    public void b_theLevelSelectShowsTheStoredLocksAndGoesOnOrBack() throws Exception {
        // Level 2 is stored as open before the screen loads its locks, so the array reads level 0
        // open, level 1 locked and level 2 open.
        RecordStoreHelper.setValue("level_lock2", "1");
        open(4, midlet.cls);
        assertArrayEquals(new int[] {1, 0, 1}, LevelLockManager.levelLocks);
        midlet.cls.keyPressed(-2);
        fireDoesNothing(midlet.cls);
        // A second -2 reaches level 2, and fire opens the mode select with level 2 as current.
        midlet.cls.keyPressed(-2);
        midlet.cls.keyPressed(-5);
        waitFor(midlet.cms);
        assertEquals(2, LevelLockManager.currentLevel);
        // -6 goes back one screen each time: mode select, then level select, then main menu.
        midlet.cms.keyPressed(-6);
        waitFor(midlet.cls);
        midlet.cls.keyPressed(-6);
        waitFor(midlet.cm);
    }

    @Test
    public void c_theModeSelectStartsTheGameInTheChosenMode() throws Exception {
        // The tag is "mode_lock", then the level, then the mode, so this opens mode 2 of level 1.
        RecordStoreHelper.setValue("mode_lock12", "1");
        // The mode select shows the locks of the current level, so the level is set before it
        // opens.
        LevelLockManager.setCurrentLevel(1);
        open(5, midlet.cms);
        assertArrayEquals(new int[] {1, 0, 1}, LevelLockManager.modeLocks[1]);
        midlet.cms.keyPressed(-2);
        fireDoesNothing(midlet.cms);
        midlet.cms.keyPressed(-2);
        midlet.cms.keyPressed(-5);
        waitFor(midlet.cg);
        assertEquals(2, LevelLockManager.currentMode);
        waitUntil("help screen", () -> GameCanvas.screen == 1);
        // Later tests expect the game to start in mode 0.
        LevelLockManager.setCurrentMode(0);
    }

    @Test
    public void d_inTouchModeATapChoosesAndTheArrowGoesBack() throws Exception {
        Midlet.TouchPad = true;
        // The taps sit half a row and a full row above the centre of the 320-high screen.
        int row = 2 * midlet.fontBoldL.getHeight();
        open(2, midlet.cm);
        midlet.cm.pointerReleased(120, 160 - row / 2);
        waitFor(midlet.cls);
        midlet.cls.pointerReleased(120, 160 - row);
        waitFor(midlet.cms);
        assertEquals(0, LevelLockManager.currentLevel);
        // The bottom-left corner acts as the back arrow.
        midlet.cms.pointerReleased(5, 315);
        waitFor(midlet.cls);
        Midlet.TouchPad = false;
    }

    @Test
    public void locksOfLevelZeroAndModeZeroStayOpenWhateverIsStored() {
        // Both items are stored as locked, yet loading still reports them open; mode 1 of level 2
        // reads 0 because a tag with no stored value reads "0".
        RecordStoreHelper.setValue("level_lock0", "0");
        RecordStoreHelper.setValue("mode_lock20", "0");
        LevelLockManager.loadLevelLocks();
        LevelLockManager.loadModeLocks();
        assertEquals(1, LevelLockManager.levelLocks[0]);
        assertEquals(1, LevelLockManager.modeLocks[2][0]);
        assertEquals(0, LevelLockManager.modeLocks[2][1]);
    }

    @Test
    public void theRecordStoreKeepsTheLastValueOfATag() {
        assertEquals("0", RecordStoreHelper.getValue("absent"));
        RecordStoreHelper.setValue("tag1", "a");
        // "tag10" starts with "tag1", so these checks also show that one tag's value never leaks
        // into the other.
        RecordStoreHelper.setValue("tag10", "b");
        assertEquals("a", RecordStoreHelper.getValue("tag1"));
        RecordStoreHelper.setValue("tag1", "c");
        assertEquals("c", RecordStoreHelper.getValue("tag1"));
        assertEquals("b", RecordStoreHelper.getValue("tag10"));
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
        open(2, midlet.cm);
        // Item 1 of the main menu is the one that ends the midlet.
        midlet.cm.keyPressed(-2);
        midlet.cm.keyPressed(-5);
        waitUntil("another MIDlet", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
