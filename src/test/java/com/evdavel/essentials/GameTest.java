/*
 * Drives the real game canvas from the test thread: each test starts a round, calls tick itself
 * instead of waiting for the timer, and reads and sets private fields by name through the field
 * and setField helpers. The expected numbers follow from a 240x320 screen, where the play square
 * is 240 and a 5% step is 12 pixels. Paint output is checked by reading back single pixel colours,
 * so drawing order and colours matter to the assertions.
 */
package com.evdavel.essentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Play, through the game canvas, with the ticks driven here. */
public class GameTest extends MidletTest {
    /**
     * Colours read after painting: the help panel, the nitro flame over the car and the crash
     * blast.
     */
    static final int HELP = 0xFAF0C8;
    static final int NITRO = 0xFFC800;
    static final int BLAST = 0xFF7800;
    GameCanvas cg;
    GameScreen game;
    PlayerCar player;
    EnemyCar[] enemies;

    @Before
    public void play() throws Exception {
        newRound();
        this.cg = midlet.cg;
        this.game = this.cg.gameScreen;
        this.player = (PlayerCar) field(this.game, "player");
        // These are the game's own objects, so values set here and changes made by ticks are seen
        // on both sides.
        this.enemies = (EnemyCar[]) field(this.game, "enemyCars");
        clearRoad();
        // A fire release is what leaves the help screen for play, as the help test shows, so every
        // test starts in play.
        this.cg.keyReleased(-5);
    }

    /** Keeps the enemies far to the right, where they meet nothing while a test runs. */
    void clearRoad() throws Exception {
        for (int i = 0; i < this.enemies.length; i++) {
            // Only x is moved; at 12 pixels left a tick an enemy would need thousands of ticks to
            // reach the screen.
            setField(this.enemies[i], "x", Integer.valueOf(100000));
        }
    }

    /** How far the road moves in a tick. */
    int scrolled() throws Exception {
        Object backgrounds = field(this.game, "backgrounds");
        int before = ((Integer) field(backgrounds, "offset")).intValue();
        ticks(1);
        // The offset wraps at the 240 square, so adding 240 before the modulo keeps the step
        // positive across a wrap: 234 to 6 gives (6 - 234 + 240) % 240 = 12.
        return (((Integer) field(backgrounds, "offset")).intValue() - before + 240) % 240;
    }

    /** Puts enemy 0, showing frame, on the car and paints, so the next tick sees them collide. */
    void hitBy(int frame) throws Exception {
        // Respawning first lets the enemy score again after an earlier explosion, as the
        // once-per-life test shows.
        this.enemies[0].respawn(240);
        setField(this.enemies[0], "x", Integer.valueOf(this.player.x));
        setField(this.enemies[0], "y", Integer.valueOf(this.player.y - 30));
        setField(this.enemies[0], "frame", Integer.valueOf(frame));
        // The painted pixel is ignored; the paint only places the sprites for the collision test
        // in the following tick.
        pixel(g -> this.cg.paint(g), 0, 0);
        this.cg.tick();
    }

    boolean playing() throws Exception {
        return ((Boolean) field(this.game, "playing")).booleanValue();
    }

    @Test
    public void helpShowsFirstAndTheFirstKeyOrClickStartsPlayAndSound1() throws Exception {
        newRound();
        assertEquals(HELP, pixel(g -> this.cg.paint(g), 120, 160));
        // Fire acts on release: the press goes only to screen 1, the release to screen 2 with the
        // looping sound 1, and a tap goes straight to screen 2.
        this.cg.keyPressed(-5);
        assertEquals(1, GameCanvas.screen);
        this.cg.keyReleased(-5);
        assertEquals(2, GameCanvas.screen);
        assertNotNull(soundPlayer(1));
        newRound();
        this.cg.pointerReleased(120, 160);
        assertEquals(2, GameCanvas.screen);
    }

    @Test
    public void theModeSetsTheTickDelay() throws Exception {
        // The mode is read when the round starts and put back to 0 afterwards so later tests run
        // at 100 ms; mode 2 gives 100 - 20 * 2 = 60.
        LevelLockManager.setCurrentMode(2);
        newRound();
        LevelLockManager.setCurrentMode(0);
        assertEquals(60, GameCanvas.frameDelay);
    }

    @Test
    public void arrowsMoveTheCarAndItStaysInsideThePlaySquare() throws Exception {
        int x = this.player.x;
        this.cg.keyPressed(-3);
        // The first step comes with the press itself, 5% of 240.
        assertEquals(x - 12, this.player.x);
        ticks(20);
        // Held left, the centre stops tempSize/8 inside the square: (240 - 240) / 2 + 30 = 30. The
        // top limit is (320 - 240) / 2 + 30 = 70, the bottom (320 + 240) / 2 - 30 = 250 and the
        // right (240 + 240) / 2 - 30 = 210.
        assertEquals(30, this.player.x);
        this.cg.keyReleased(-3);
        this.cg.keyPressed(-1);
        ticks(20);
        assertEquals(70, this.player.y);
        this.cg.keyReleased(-1);
        this.cg.keyPressed(-2);
        ticks(30);
        assertEquals(250, this.player.y);
        this.cg.keyReleased(-2);
        this.cg.pointerPressed(235, 160);
        ticks(30);
        assertEquals(210, this.player.x);
        this.cg.pointerReleased(235, 160);
        ticks(1);
        assertEquals(210, this.player.x);
    }

    @Test
    public void fireOrATapOnTheRoadBrakes() throws Exception {
        // The road moves 12 a tick and half that, 6, while fire or a touch on the road is held.
        assertEquals(12, scrolled());
        this.cg.keyPressed(-5);
        assertEquals(6, scrolled());
        this.cg.keyReleased(-5);
        assertEquals(12, scrolled());
        this.cg.pointerPressed(120, 200);
        assertEquals(6, scrolled());
        this.cg.pointerReleased(120, 200);
        assertEquals(12, scrolled());
    }

    @Test
    public void nitroWhileHeldDrawsTheFlameSpeedsUpAndDrainsTheGauge() throws Exception {
        this.cg.keyPressed(-7);
        assertTrue(Hud.nitroOn);
        assertEquals(NITRO, pixel(g -> this.cg.paint(g), this.player.x, this.player.y));
        // Nitro doubles the step to 24, and the flame is drawn at the car's centre.
        assertEquals(24, scrolled());
        this.cg.keyReleased(-7);
        assertFalse(Hud.nitroOn);
        // A touch near the bottom right, where the HUD draws the nitro button, turns nitro on
        // until released.
        this.cg.pointerPressed(230, 310);
        assertTrue(Hud.nitroOn);
        this.cg.pointerReleased(230, 310);
        assertFalse(Hud.nitroOn);
    }

    @Test
    public void theGaugeEmptiesThenRefills() throws Exception {
        Hud hud = this.game.hud;
        this.cg.keyPressed(-7);
        // A full gauge of 30 lasts 30 ticks before nitro turns itself off; a press on the empty
        // gauge does nothing, and 5 ticks off refill it to 5, enough to start again.
        ticks(30);
        assertFalse(Hud.nitroOn);
        assertEquals(0, ((Integer) field(hud, "gauge")).intValue());
        this.cg.keyPressed(-7);
        assertFalse(Hud.nitroOn);
        this.cg.keyReleased(-7);
        ticks(5);
        assertEquals(5, ((Integer) field(hud, "gauge")).intValue());
        this.cg.keyPressed(-7);
        assertTrue(Hud.nitroOn);
    }

    @Test
    public void enemiesComeDownLeftAndRespawn() throws Exception {
        EnemyCar enemy = this.enemies[0];
        int x = ((Integer) field(enemy, "x")).intValue();
        int y = ((Integer) field(enemy, "y")).intValue();
        ticks(1);
        // Enemies move 12 left and 12 down each tick.
        assertEquals(x - 12, ((Integer) field(enemy, "x")).intValue());
        assertEquals(y + 12, ((Integer) field(enemy, "y")).intValue());
        setField(enemy, "x", Integer.valueOf(-48));
        ticks(1);
        // Past the left edge the enemy returns at x 420 or more, right of the 240-wide screen.
        assertTrue(((Integer) field(enemy, "x")).intValue() >= 420);
    }

    @Test
    public void anExplodingCarScoresAndAnyOtherEndsTheRound() throws Exception {
        // Frame 0 explodes: play goes on with 100 points, the enemy hidden and sound 3. Frame 1
        // then crashes: play stops, sound 2 plays and the blast covers the car.
        hitBy(0);
        assertTrue(playing());
        assertEquals(100, midlet.score.total);
        assertFalse(this.enemies[0].sprite.isVisible());
        assertNotNull(soundPlayer(3));
        hitBy(1);
        assertFalse(playing());
        assertNotNull(soundPlayer(2));
        assertEquals(BLAST, pixel(g -> this.cg.paint(g), this.player.x, this.player.y));
        // The blast keeps screen 2 for 30 ticks; the next tick leaves for screen 4.
        ticks(30);
        assertEquals(2, GameCanvas.screen);
        ticks(1);
        assertEquals(4, GameCanvas.screen);
    }

    @Test
    public void framesZeroThreeFourAndFiveExplodeTheOthersCrash() throws Exception {
        for (int frame = 0; frame < 9; frame++) {
            // The reset sets the score back to 0, so each frame is scored on its own.
            this.game.resetGame();
            hitBy(frame);
            boolean explodes = frame == 0 || (frame >= 3 && frame <= 5);
            assertEquals("frame " + frame, explodes, playing());
            assertEquals("frame " + frame, explodes ? 100 : 0, midlet.score.total);
        }
    }

    @Test
    public void anExplosionScoresOncePerLife() {
        EnemyCar enemy = this.enemies[0];
        // A second explosion in the same life adds nothing; only a respawn lets the enemy score
        // another 100.
        enemy.explode();
        enemy.explode();
        assertEquals(100, midlet.score.total);
        enemy.respawn(240);
        enemy.explode();
        assertEquals(200, midlet.score.total);
    }

    /** The round ends with the given score at the given level; returns the level after it. */
    int endRound(int level, int points) throws Exception {
        // Forces the state of a lost round on screen 2; 31 ticks cover the 30 of the blast and the
        // one that leaves.
        GameCanvas.screen = 2;
        LevelLockManager.setCurrentLevel(level);
        midlet.score.total = points;
        setField(this.game, "playing", Boolean.FALSE);
        ticks(31);
        assertEquals(4, GameCanvas.screen);
        return LevelLockManager.currentLevel;
    }

    @Test
    public void aThousandPointsUnlockTheNextLevelButNotPastTheLast() throws Exception {
        // 999 points keep level 1 and leave lock 2 at 0; 1000 at level 2, the last, stays at 2;
        // 1000 at level 0 moves to level 1 and stores 1 under level_lock1.
        assertEquals(1, endRound(1, 999));
        assertEquals("0", RecordStoreHelper.getValue("level_lock2"));
        assertEquals(2, endRound(2, 1000));
        assertEquals(1, endRound(0, 1000));
        assertEquals("1", RecordStoreHelper.getValue("level_lock1"));
        // As after a restart: the locks come from the record store when the level select opens.
        LevelLockManager.levelLocks[1] = 0;
        open(4);
        assertEquals(1, LevelLockManager.levelLocks[1]);
        assertEquals(0, LevelLockManager.levelLocks[2]);
    }
}
