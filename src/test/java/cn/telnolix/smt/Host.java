package cn.telnolix.smt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Db;
import io.reactivex.plugins.RxJavaPlugins;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.telnolix.smt.main.MainActivity;

/**
 * The host's part for tests and the launcher: the backend stand-in on this machine, and waiting until
 * the app's requests have come back and the main thread has handled them.
 */
public final class Host {

    private static BackendServer server;
    private static final AtomicInteger pending = new AtomicInteger();
    private static Application busOwner;

    /** The system property (JVM-wide) that holds how to stop the stand-in that holds the port. */
    private static final String RUNNING = "smt.backend.stop";

    public static synchronized BackendServer backend() throws Exception {
        freshEventBus();
        if (server == null) {
            // A test class in another graphics mode runs in another sandbox with its own Host: the
            // stand-in that one started stops, and this one starts from the seed.
            Object running = System.getProperties().get(RUNNING);
            if (running != null) {
                ((Runnable) running).run();
            }
            BackendServer started = new BackendServer();
            started.start(BackendServer.PORT);
            server = started;
            System.getProperties().put(RUNNING, (Runnable) () -> {
                try {
                    started.stop();
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                server = null;
            });
            RxJavaPlugins.setScheduleHandler(task -> {
                pending.incrementAndGet();
                return () -> {
                    try {
                        task.run();
                    } finally {
                        pending.decrementAndGet();
                    }
                };
            });
        }
        return server;
    }

    /**
     * Each test (each has its own Application) starts with its own EventBus: the activities of earlier
     * tests are never destroyed and would otherwise still receive (and act on) this test's events.
     */
    private static void freshEventBus() throws Exception {
        if (RuntimeEnvironment.getApplication() == busOwner) {
            return;
        }
        busOwner = RuntimeEnvironment.getApplication();
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until no request or posted result is left (10 s at most). */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pending.get() <= 0 ? quiet + 1 : 0;
            Thread.sleep(10);
        }
    }

    /** A table of the stand-in's stored data, to change it as the operator's console would. */
    public static Db.Table table(String name) throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((Db) db.get(backend())).t(name);
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /** Starts the main screen; stopStarted() destroys it after the test. */
    public static MainActivity start() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        settle();
        return c.get();
    }

    /** Destroys the screens a test started, so their EventBus subscribers don't act in the next test. */
    public static void stopStarted() {
        for (ActivityController<MainActivity> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
    }

    /** The view of the shown page of that type (init() may run twice and leave an older one). */
    public static View page(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isAttachedToWindow()) {
                return f.getView();
            }
        }
        return null;
    }

    /** The first view of that type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
