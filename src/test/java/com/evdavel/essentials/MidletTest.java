package com.evdavel.essentials;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real Midlet under MicroEmulator's Headless host, 240x320, records kept in memory.
 * Headless paints nothing, so the tests paint a canvas into an image to see it.
 */
public abstract class MidletTest {
    static Midlet midlet;
    static Displayable first;

    @BeforeClass
    public static void start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", Midlet.class.getName()});
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
            waitUntil("a first screen", () -> current() != null);
            first = current();
            waitFor(midlet.cpm);
        }
    }

    /** Opens screen target as the game does, and waits until its transition is over. */
    static void open(int target) throws Exception {
        waitUntil("the last transition's end", () -> midlet.transition.timer == null);
        midlet.Display_Canvas_MemoryCleaner(target);
        waitUntil("the transition's end", () -> midlet.transition.timer == null);
    }

    /** Opens the game as Retry does and stops its timer: the test drives the ticks. */
    static void newRound() throws Exception {
        open(3);
        midlet.cg.stopTimer();
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            midlet.cg.tick();
        }
    }

    static Object soundPlayer(int id) throws Exception {
        return ((Object[]) field(midlet.sound, "players"))[id - 1];
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to ten seconds for what the screen is to turn true. */
    static void waitUntil(String what, Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.holds());
    }

    static void waitFor(final Displayable screen) throws Exception {
        waitUntil(screen.getClass().getSimpleName(), () -> current() == screen);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    interface Painter {
        void paint(Graphics g);
    }

    /** The colour, 0xRRGGBB, that painter leaves at x, y of a screen-sized image. */
    static int pixel(Painter painter, int x, int y) {
        Image image = Image.createImage(Utils.width, Utils.height);
        painter.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** What System.out receives while action runs. */
    static String output(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    /** A private field of the game's own classes. */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
