/*
 * Stand-in for a sound card. This machine has none, so Java Sound offers no line and MMAPI players
 * cannot be made. Registered in META-INF/services, this provider comes after the JDK's own, so a
 * real sound card is still used where there is one. Its one mixer gives silent Clips: they take
 * the data, report open, running and stopped, and end or loop as asked.
 */
package silentsound;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public final class SilentMixerProvider extends MixerProvider {
    private static final Mixer.Info INFO = new Mixer.Info("Silent mixer", "stubs", "Silent clips, no sound card", "1") {
    };
    private static final Timer TIMER = new Timer("silent clips", true);

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != INFO) {
            throw new IllegalArgumentException("not a silent mixer: " + info);
        }
        return (Mixer) proxy(Mixer.class, new MixerHandler());
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(SilentMixerProvider.class.getClassLoader(), new Class[] {type}, handler);
    }

    /** The Object methods every proxy answers; any other member that nothing calls is refused. */
    private static Object objectMethod(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("equals")) {
            return Boolean.valueOf(proxy == args[0]);
        }
        if (name.equals("hashCode")) {
            return Integer.valueOf(System.identityHashCode(proxy));
        }
        if (name.equals("toString")) {
            return "silent " + method.getDeclaringClass().getSimpleName();
        }
        throw new UnsupportedOperationException(name);
    }

    /** Answers what AudioSystem.getLine asks of a mixer: it supports Clips, any number of them. */
    private static final class MixerHandler implements InvocationHandler {
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.equals("getMixerInfo")) {
                return INFO;
            }
            if (name.equals("isLineSupported")) {
                return Boolean.valueOf(((Line.Info) args[0]).getLineClass() == Clip.class);
            }
            if (name.equals("getMaxLines")) {
                return Integer.valueOf(AudioSystem.NOT_SPECIFIED);
            }
            if (name.equals("getLine")) {
                if (((Line.Info) args[0]).getLineClass() != Clip.class) {
                    throw new IllegalArgumentException("only Clips: " + args[0]);
                }
                ClipHandler clip = new ClipHandler();
                clip.line = (Clip) proxy(Clip.class, clip);
                return clip.line;
            }
            return objectMethod(proxy, method, args);
        }
    }

    /** A Clip that plays its data in silence: it runs for the data's length, times the loops. */
    private static final class ClipHandler implements InvocationHandler {
        private Clip line;
        private AudioFormat format;
        private long frames;
        private boolean open;
        private boolean running;
        private TimerTask end;
        private Vector listeners = new Vector();

        public synchronized Object invoke(Object proxy, Method method, Object[] args) throws IOException {
            String name = method.getName();
            if (name.equals("open") && args != null && args.length == 1) {
                open((AudioInputStream) args[0]);
            } else if (name.equals("start")) {
                play(1);
            } else if (name.equals("loop")) {
                int count = ((Integer) args[0]).intValue();
                play(count == Clip.LOOP_CONTINUOUSLY ? 0 : count + 1);
            } else if (name.equals("stop")) {
                halt();
            } else if (name.equals("close")) {
                halt();
                if (this.open) {
                    this.open = false;
                    fire(LineEvent.Type.CLOSE);
                }
            } else if (name.equals("flush")) {
                return null;
            } else if (name.equals("isOpen")) {
                return Boolean.valueOf(this.open);
            } else if (name.equals("isRunning") || name.equals("isActive")) {
                return Boolean.valueOf(this.running);
            } else if (name.equals("addLineListener")) {
                this.listeners.addElement(args[0]);
            } else {
                return objectMethod(proxy, method, args);
            }
            return null;
        }

        /** Takes the whole stream, as a Clip loads its data, and keeps its length. */
        private void open(AudioInputStream stream) throws IOException {
            byte[] buffer = new byte[4096];
            long bytes = 0;
            for (int n = stream.read(buffer); n >= 0; n = stream.read(buffer)) {
                bytes += n;
            }
            this.format = stream.getFormat();
            this.frames = bytes / Math.max(1, this.format.getFrameSize());
            this.open = true;
            fire(LineEvent.Type.OPEN);
        }

        private long microseconds() {
            return (long) (this.frames * 1000000.0 / this.format.getFrameRate());
        }

        /** Runs for count lengths of the data, or until stopped when count is 0. */
        private void play(int count) {
            if (this.running || !this.open) {
                return;
            }
            this.running = true;
            fire(LineEvent.Type.START);
            if (count > 0) {
                this.end = new TimerTask() {
                    public void run() {
                        synchronized (ClipHandler.this) {
                            halt();
                        }
                    }
                };
                TIMER.schedule(this.end, Math.max(1, count * microseconds() / 1000));
            }
        }

        private void halt() {
            if (this.running) {
                this.running = false;
                if (this.end != null) {
                    this.end.cancel();
                    this.end = null;
                }
                fire(LineEvent.Type.STOP);
            }
        }

        private void fire(LineEvent.Type type) {
            LineEvent event = new LineEvent(this.line, type, 0);
            Vector copy = (Vector) this.listeners.clone();
            for (int i = 0; i < copy.size(); i++) {
                ((LineListener) copy.elementAt(i)).update(event);
            }
        }
    }
}
