// Stand-in for the phone's sound device on a machine without one: a Java Sound mixer whose clips
// accept any sound and play silence, so MicroEmulator's players run. Found through
// META-INF/services; Java Sound prefers a real device where there is one.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public final class SilentSound extends MixerProvider implements InvocationHandler {
    private static final Mixer.Info INFO = new Mixer.Info("silent", "stand-in", "plays silence", "1") { };
    private final Mixer mixer = (Mixer) proxy(Mixer.class);

    private Object proxy(Class<?> type) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, this);
    }

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    /**
     * Gives this mixer for any info, where the MixerProvider contract throws
     * IllegalArgumentException for an info the provider does not support.
     */
    public Mixer getMixer(Mixer.Info info) {
        return mixer;
    }

    public Object invoke(Object self, Method m, Object[] args) {
        Class<?> r = m.getReturnType();
        switch (m.getName()) {
            case "getMixerInfo": return INFO;
            case "getLine": return proxy(Clip.class);
            case "getLineInfo": return new Line.Info(self instanceof Clip ? Clip.class : Mixer.class);
            case "isLineSupported": return ((Line.Info) args[0]).getLineClass() == Clip.class;
            case "getMaxLines": return -1;
            case "hashCode": return System.identityHashCode(self);
            case "equals": return self == args[0];
            case "toString": return "silent " + m.getDeclaringClass().getSimpleName();
            default:
        }
        if (r.isArray()) {
            return java.lang.reflect.Array.newInstance(r.getComponentType(), 0);
        }
        Object[] zeros = { Boolean.FALSE, 0, 0L, 0f };
        Class<?>[] types = { boolean.class, int.class, long.class, float.class };
        for (int i = 0; i < types.length; i++) {
            if (r == types[i]) {
                return zeros[i];
            }
        }
        return null;
    }
}
