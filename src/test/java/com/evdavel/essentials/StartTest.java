/*
 * Follows startup in name order, a_ to e_: the loading bar, the logo and then the splash, keys
 * ignored before the splash is ready, then fire or a tap opening the main menu in key or touch
 * mode. The remaining tests check Utils helpers, a TransitionTask run by hand, and a sound whose
 * resource is missing.
 */
package com.evdavel.essentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start, the splash and the rules they rest on. The start tests run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends MidletTest {
    /**
     * The centre colours of the logo and of the splash image.
     */
    static final int LOGO = 0xDCDC3C;
    static final int SPLASH = 0x28508C;

    @Test
    public void a_startShowsTheLoadingBar() {
        assertSame(midlet.transition, first);
        // With progress 100, the bar covers x 0 to 99, so pixel 99 is white and pixel 100 is still
        // black.
        midlet.transition.progress = 100;
        assertEquals(0xFFFFFF, pixel(g -> midlet.transition.paint(g), 99, 160));
        assertEquals(0, pixel(g -> midlet.transition.paint(g), 100, 160));
    }

    @Test
    public void b_keyBeforeTheSplashIsReadyDoesNothing() throws Exception {
        waitFor(midlet.cpm);
        assertFalse(midlet.cpm.ready);
        midlet.cpm.keyPressed(-5);
        midlet.cpm.pointerReleased(120, 160);
        Thread.sleep(300);
        assertSame(midlet.cpm, current());
        // Target 1 is the splash itself, so neither input started a transition.
        assertEquals(1, Transition.target);
    }

    @Test
    public void c_logoThenSplashImage() throws Exception {
        assertEquals(LOGO, pixel(g -> midlet.cpm.paint(g), 120, 160));
        waitUntil("splash ready", () -> midlet.cpm.ready);
        assertEquals(SPLASH, pixel(g -> midlet.cpm.paint(g), 120, 160));
    }

    @Test
    public void d_fireOnTheSplashOpensTheMenuInKeyMode() throws Exception {
        // Touch mode is set first, so the fire can be seen to turn it off.
        Midlet.TouchPad = true;
        midlet.cpm.keyPressed(-5);
        waitFor(midlet.cm);
        assertFalse(Midlet.TouchPad);
    }

    @Test
    public void e_tapOnTheSplashOpensTheMenuInTouchMode() throws Exception {
        // The splash is reopened directly; it is already ready after c_, so the tap takes effect.
        midlet.Display_Canvas_MemoryCleaner(1);
        waitFor(midlet.cpm);
        midlet.cpm.pointerReleased(120, 160);
        waitFor(midlet.cm);
        assertTrue(Midlet.TouchPad);
    }

    @Test
    public void randomBetweenIncludesBothEnds() {
        boolean[] seen = new boolean[3];
        // Three hundred draws from 4 to 6 almost surely hit each value, so a missing end fails the
        // check.
        for (int i = 0; i < 300; i++) {
            seen[Utils.randomBetween(4, 6) - 4] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }

    @Test
    public void scaleImageGivesTheAskedSize() {
        // Width and height scale independently, from 3x2 to 7x11.
        Image image = Utils.scaleImage(Image.createImage(3, 2), 7, 11);
        assertEquals(7, image.getWidth());
        assertEquals(11, image.getHeight());
    }

    @Test
    public void sizeChangeKeepsOrientation() {
        try {
            // 250x330 stays portrait, so it is taken; 330x250 turns landscape, so it is refused
            // and 250x330 is kept.
            Utils.onSizeChanged(240, 320, 250, 330);
            assertTrue(Utils.sizeSupported);
            assertEquals(250, Utils.width);
            Utils.onSizeChanged(250, 330, 330, 250);
            assertFalse(Utils.sizeSupported);
            assertEquals(250, Utils.width);
            assertEquals(330, Utils.height);
            Utils.onSizeChanged(250, 330, 240, 320);
            assertTrue(Utils.sizeSupported);
        } finally {
            // Later tests paint at 240x320, so the size is restored even after a failure.
            Utils.onSizeChanged(240, 320, 240, 320);
        }
    }

    @Test
    public void transitionTaskLoadsOnceAndSwitchesAfterTheWidth() throws Exception {
        // Target 5 is the mode select. Five runs fill the bar to 240, the screen width, and load
        // its image exactly once, as the equal first and last index show.
        Transition transition = new Transition(midlet);
        Transition.target = 5;
        TransitionTask task = new TransitionTask(transition);
        String log = output(() -> {
            for (int run = 0; run < 5; run++) {
                task.run();
            }
        });
        assertEquals(240, transition.progress);
        assertEquals(log, log.indexOf("MENU IMAGE 5"), log.lastIndexOf("MENU IMAGE 5"));
        assertTrue(log, log.contains("MENU IMAGE 5"));
        Thread.sleep(200);
        assertNotSame(midlet.cms, current());
        // Only the run after the bar is full switches the screen, and progress then reads 10.
        task.run();
        waitFor(midlet.cms);
        assertEquals(10, transition.progress);
    }

    @Test
    public void soundWithAMissingResourceLogsAndGoesOn() {
        String file = Sound.files[2];
        // Sound 3 plays files[2]; the path is swapped so play logs an error instead of failing.
        Sound.files[2] = "/sounds/missing.wav";
        try {
            assertTrue(output(() -> midlet.sound.play(3)).contains("ERROR SOUND 3"));
        } finally {
            Sound.files[2] = file;
        }
        // Playing again with the real file shows that the error left the sound object usable.
        midlet.sound.play(3);
    }
}
