package com.web.ibook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part in a run of the app under Robolectric, as Android does it: it starts the launcher
 * activity the manifest names and each activity the app asks for, delivers a singleTask activity's
 * new intent, stops the one below, destroys the ones the app finishes, plays its sounds, runs the main thread's queue
 * in step with the clock while the app's own threads work, delivers a user's taps and keys, and
 * draws the screen that is showing.
 */
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File screens;
    private final boolean print;
    private int shots;
    private Activity shown;
    private long shownAt;
    private final java.util.Set<Activity> drawn = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    public AppHost(File screens, boolean print) {
        this.screens = screens;
        this.print = print;
        startProviders();
        knowSounds();
    }

    /**
     * A device plays the app's raw sounds: Robolectric's media player is told of each one, under the
     * name MediaPlayer.create gives it, with its length read from the sound itself.
     */
    private void knowSounds() {
        for (java.lang.reflect.Field field : com.novel.hongdou.free.R.raw.class.getFields()) {
            try (java.io.InputStream in = new java.io.BufferedInputStream(app.getResources().openRawResource(field.getInt(null)))) {
                javax.sound.sampled.AudioInputStream sound = javax.sound.sampled.AudioSystem.getAudioInputStream(in);
                int millis = (int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate());
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + field.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(millis, 0));
            } catch (Exception e) {
                throw new IllegalStateException("sound " + field.getName(), e);
            }
        }
    }

    /** Android starts the content providers the manifest declares (WorkManager's start-up) with the app. */
    @SuppressWarnings("unchecked")
    private void startProviders() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            if (info.providers == null) return;
            for (ProviderInfo provider : info.providers) {
                try {
                    Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
                } catch (RuntimeException e) {
                    // Tests share one JVM: what a provider sets up once per process may be there already.
                    if (!String.valueOf(e.getMessage()).contains("already initialized")) throw e;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's database as a new install has it: empty. The tests share one JVM and the app keeps
     * its database open in a static, so each test of the start begins and ends with this.
     */
    public static void clearAppDatabase() {
        for (org.greenrobot.greendao.AbstractDao<?, ?> dao : com.web.ibook.db.dao.DatabaseManager.getInstance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
    }

    /**
     * Ends the app's process as far as the JVM the tests share allows: its screens closed, the
     * database emptied, and what Splash preloads, the HTTP client, the script setting, WorkManager
     * and the start-up registry made for this test's application dropped, so that the next start
     * makes its own.
     */
    public void endProcess() {
        // The screens go first, so that no request of theirs lands after the database is emptied.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.remove(i);
            c.get().finish();
            if (i == stack.size()) c.pause().stop();
            c.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        clearAppDatabase();
        try {
            clearStatic(com.web.ibook.model.HttpManager.class, "instance");
            clearStatic(com.web.ibook.login.S2tConfig.class, "sInstance");
            com.web.ibook.constant.AppConstants.classifyLoaded = false;
            com.web.ibook.constant.AppConstants.classifyList.clear();
            com.web.ibook.constant.AppConstants.classifyListCache.clear();
            com.web.ibook.constant.AppConstants.searchHistoryList.clear();
            androidx.work.impl.WorkManagerImpl.setDelegate(null);
            clearStatic(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance");
            clearStatic(androidx.startup.AppInitializer.class, "sInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    public Activity launch(Intent intent) {
        start(intent);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public <T extends Activity> T top(Class<T> type) {
        Activity a = top();
        if (!type.isInstance(a)) {
            throw new AssertionError("showing " + (a == null ? "nothing" : a.getClass().getSimpleName())
                    + ", not " + type.getSimpleName());
        }
        return type.cast(a);
    }

    /** Lets the app run for this long of the app's clock, in real time. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step(50);
        }
    }

    /** Runs until the showing activity is of this type, or fails after the given time. */
    public <T extends Activity> T runUntil(Class<T> type, long millis) {
        for (long t = 0; t < millis && !type.isInstance(top()); t += 50) {
            step(50);
        }
        return top(type);
    }

    public void tap(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        (v != null && v.hasOnClickListeners() ? v : view).performClick();
        settle();
    }

    public void tap(int id) {
        tap(top().findViewById(id));
    }

    public void back() {
        Activity a = top();
        // Down then up, as the window delivers them; the activity's own key handling decides.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** All views under the showing screen with this id, in drawing order. */
    public List<View> all(int id) {
        List<View> out = new ArrayList<>();
        collect(top().getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    /** Draws the showing screen into target/screens/NN-Name[-label].png. */
    public File shoot(String label) {
        return shoot(top(), label);
    }

    private File shoot(Activity a, String label) {
        if (a == null || screens == null) return null;
        View decor = a.getWindow().getDecorView();
        layout(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        screens.mkdirs();
        String name = String.format("%02d-%s%s.png", ++shots, a.getClass().getSimpleName(),
                label == null ? "" : "-" + label);
        File file = new File(screens, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (print) System.out.println("screen: " + file.getPath());
        return file;
    }

    private static void layout(View decor) {
        int w = decor.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
    }

    private void settle() {
        step(0);
    }

    private void step(long millis) {
        if (millis > 0) {
            try {
                Thread.sleep(millis / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    drawOnce(c.get());
                    stack.remove(i);
                    if (wasTop) c.pause().stop();
                    c.destroy();
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume().visible();
                        showing();
                    }
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        showing();
        Activity top = top();
        if (top != null && !drawn.contains(top) && System.currentTimeMillis() - shownAt > 2500) {
            drawOnce(top);
        }
    }

    private void showing() {
        Activity top = top();
        if (top != shown) {
            shown = top;
            shownAt = System.currentTimeMillis();
            if (print) System.out.println("showing: " + (top == null ? "nothing (the app has ended)" : top.getClass().getName()));
        }
    }

    /** Each screen is drawn once it has had time to fill, or just before it goes or is covered. */
    private void drawOnce(Activity activity) {
        if (drawn.add(activity)) {
            shoot(activity, null);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            // A web page or another app: nothing on this host takes it, the app stays as it is.
            if (print) System.out.println("host: no app here for " + intent);
            return;
        }
        Class<? extends Activity> type;
        int launchMode;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            launchMode = info.launchMode;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("no such activity in the app: " + component, e);
        }
        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).get().finish();
                    }
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            drawOnce(top());
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        stack.add(c);
        c.setup().visible();
        layout(c.get().getWindow().getDecorView());
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).stop();
        }
        showing();
    }
}
