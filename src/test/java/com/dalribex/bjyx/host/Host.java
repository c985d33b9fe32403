package com.dalribex.bjyx.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The host's part of a phone: starts the manifest's launcher activity and then every activity the app
 * starts (explicit or resolved through the manifest), keeps their stack, hands results back when one
 * finishes, and lets a person or a test tap, type, go back, wait and look. Used by the start command
 * and by the tests.
 */
public class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Entry> stack = new ArrayDeque<>();

    {
        Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
    }

    /**
     * The phone's media scanner: for an app that targets an SDK below 30 the system files the file:// target of a
     * picture handed to the camera with it and hands the camera the address it answers (here the file's own).
     */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(path)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Starts the launcher activity as the phone's launcher would, and follows the app from there until it leaves
     * the launcher screen. The permissions the manifest asks for are granted first, as a user tapping "allow" would.
     */
    public Host launch() {
        try {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        start(main, -1);
        settle();
        // 启动页等服务器的启动配置回来才往下走，手机上的用户也是等着
        for (int i = 0; i < 100 && current() != null && current().getClass().getName().equals(main.getComponent().getClassName()); i++) {
            waitFor(100);
        }
        return this;
    }

    /** Starts one activity of the app with the given intent (as a push or a deep link would) and follows on. */
    public Host start(Intent intent) {
        start(intent, -1);
        return settle();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> cls) {
        // 慢的机器上服务器的回答和下一页都晚一点到：最多等 10 秒
        for (int i = 0; i < 100 && !cls.isInstance(current()); i++) {
            waitFor(100);
        }
        Activity a = current();
        if (!cls.isInstance(a)) {
            throw new AssertionError("current activity is " + (a == null ? "none" : a.getClass().getName()) + ", not " + cls.getName());
        }
        return (T) a;
    }

    /** Runs the main looper for the given time (posted and delayed work, answers of the server replacement). */
    public Host waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(millis, 200)));
            frame();
            settleOnce();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return settle();
    }

    /** Draws the current screen as the display does each frame, so what moves in draw (a drawer, a scroller) moves on. */
    private void frame() {
        View root = current() == null ? null : current().getWindow().getDecorView();
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    public Host tap(String idOrText) {
        View v = find(idOrText);
        for (int i = 0; i < 100 && v == null; i++) {
            waitFor(100);
            v = find(idOrText);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idOrText + " in " + current().getClass().getSimpleName());
        }
        // 手指点到的是能响应点击的那一层：文字所在的行或按钮
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        return settle();
    }

    /** Taps the field (it takes the focus, as a finger's tap gives it) and types the text into it. */
    public Host type(String idOrText, String text) {
        View v = find(idOrText);
        v.requestFocus();
        ((TextView) v).setText(text);
        return settle();
    }

    public Host back() {
        current().onBackPressed();
        return settle();
    }

    /** A view of the current activity by id name (e.g. "btn_login") or by its shown text; its dialogs and pop-ups first. */
    public View find(String idOrText) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = id != 0 ? windows.get(i).findViewById(id) : null;
            if (v == null) {
                v = byText(windows.get(i), idOrText);
            }
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The current activity's windows, the lowest first: its own, then the dialogs and pop-ups it shows. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        View decor = current().getWindow().getDecorView();
        windows.add(decor);
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) views.get(global))) {
                Context c = v.getContext();
                while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (v != decor && c == current() && v.isShown()) {
                    windows.add(v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return windows;
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Closes the app as the system does when its task goes: every screen still open is destroyed, top first. */
    public void close() {
        for (boolean top = true; !stack.isEmpty(); top = false) {
            ActivityController<? extends Activity> c = stack.pop().controller;
            (top ? c.pause().stop() : c).destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper and brings up what the app started, or drops what it finished, until nothing changes. */
    public Host settle() {
        for (int i = 0; i < 20 && settleOnce(); i++) {
            // loop until quiet
        }
        return this;
    }

    private boolean settleOnce() {
        shadowOf(Looper.getMainLooper()).idle();
        if (current() != null) {
            // 页面的当前焦点就是它窗口里得到焦点的 View（Robolectric 的 Activity 不自己跟着窗口走）
            shadowOf(current()).setCurrentFocus(current().getWindow().getCurrentFocus());
        }
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            IntentForResult forResult = current() == null ? null : shadowOf(current()).getNextStartedActivityForResult();
            int requestCode = forResult != null && forResult.intent == next ? forResult.requestCode : -1;
            changed |= start(next, requestCode);
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            Entry done = stack.pop();
            Activity finished = done.controller.get();
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (done.requestCode >= 0) {
                    shadowOf(current()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                }
                stack.peek().controller.restart().resume().windowFocusChanged(true);
            }
            changed = true;
        }
        return changed;
    }

    private boolean start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("(outside the app, not started: " + intent + ")");
                return false;
            }
            intent.setComponent(new ComponentName(app, info.activityInfo.name));
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.peek().controller.pause().stop();
            }
            // 显示出来的页面由系统给它窗口焦点（onWindowFocusChanged）
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
            stack.push(new Entry(c, requestCode));
            System.out.println("started " + cls.getName());
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app starts a class it does not have: " + intent, e);
        }
    }

    /** Saves the current screen as target/screenshots/NAME.png (native graphics only). */
    public void screenshot(String name) throws Exception {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("(no screenshot in legacy graphics mode)");
            return;
        }
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View w : windows()) {
            // 弹窗按它的 gravity 和偏移摆在屏幕上
            WindowManager.LayoutParams lp = w.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) w.getLayoutParams() : new WindowManager.LayoutParams();
            int g = w == root ? Gravity.TOP | Gravity.LEFT : lp.gravity;
            int x = place(g & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, root.getWidth() - w.getWidth(), lp.x);
            int y = place(g & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER_VERTICAL, root.getHeight() - w.getHeight(), lp.y);
            canvas.save();
            canvas.translate(x, y);
            w.draw(canvas);
            canvas.restore();
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, argb, 0, w);
        File out = new File("target/screenshots", name + ".png");
        out.getParentFile().mkdirs();
        ImageIO.write(image, "png", out);
        System.out.println("screenshot " + out.getPath());
    }

    private static int place(int gravity, int start, int end, int center, int room, int offset) {
        return gravity == end ? room - offset : gravity == center ? room / 2 + offset : gravity == start || gravity == 0 ? offset : room / 2;
    }

    /** Prints the current activity and its visible view tree (with the markers a map shows), then its dialogs and pop-ups. */
    public void dump() {
        System.out.println("activity " + current().getClass().getName());
        for (View w : windows()) {
            dump(w, "  ");
        }
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #0x" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof MapView) {
            for (Marker m : ((MapView) v).getMap().getMapScreenMarkers()) {
                Object o = m.getObject();
                System.out.println(indent + "  marker " + m.getPosition().latitude + "," + m.getPosition().longitude
                        + (o == null ? "" : " " + o.getClass().getSimpleName()));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
