package com.dalribex.bjyx.host;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import com.ab.view.wheel.AbWheelAdapter;
import com.ab.view.wheel.AbWheelView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * What the phone's screen shows of an activity, for {@link Host}: its windows (its own, then its dialogs and pop-ups)
 * where they lie on the screen, the views shown in them, printed with their bounds or drawn into a picture.
 */
final class Screen {
    /** The view and what it holds that are shown (visible, in visible parents), in the order of the view tree. */
    static List<View> shown(View v) {
        List<View> all = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            all.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                all.addAll(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all;
    }

    /** The shown view with this text: of a title and a button with the same words, the control that takes taps. */
    static View byText(View v, String text) {
        List<View> found = shown(v).stream().filter(t -> t instanceof TextView && text.contentEquals(((TextView) t).getText())).collect(Collectors.toList());
        return found.stream().filter(t -> t.isClickable() && t.isEnabled()).findFirst().orElse(found.isEmpty() ? null : found.get(0));
    }

    /** The activity's windows, the lowest first: its own, then the dialogs and pop-ups it shows. */
    @SuppressWarnings("unchecked")
    static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        if (activity == null) {
            return windows;
        }
        View decor = activity.getWindow().getDecorView();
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
                if (v != decor && c == activity && v.isShown()) {
                    windows.add(v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return windows;
    }

    /** Where a window of the activity lies on the screen: a dialog or pop-up by its gravity and offset. */
    static int[] origin(Activity activity, View w) {
        View root = activity.getWindow().getDecorView();
        WindowManager.LayoutParams lp = w.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) w.getLayoutParams() : new WindowManager.LayoutParams();
        int g = w == root ? Gravity.TOP | Gravity.LEFT : lp.gravity;
        return new int[] {place(g & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, root.getWidth() - w.getWidth(), lp.x),
                place(g & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER_VERTICAL, root.getHeight() - w.getHeight(), lp.y)};
    }

    private static int place(int gravity, int start, int end, int center, int room, int offset) {
        return gravity == end ? room - offset : gravity == center ? room / 2 + offset : gravity == start || gravity == 0 ? offset : room / 2;
    }

    /** The items of a picker wheel (the stand-in keeps its adapter to itself). */
    static List<String> wheelItems(AbWheelView wheel) {
        List<String> items = new ArrayList<>();
        try {
            Field f = AbWheelView.class.getDeclaredField("adapter");
            f.setAccessible(true);
            AbWheelAdapter adapter = (AbWheelAdapter) f.get(wheel);
            for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
                items.add(adapter.getItem(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return items;
    }

    /** The points of each line drawn on the map (a route, a track), as the phone's map would show them. */
    @SuppressWarnings("unchecked")
    private static List<List<LatLng>> lines(AMap map) {
        List<List<LatLng>> lines = new ArrayList<>();
        try {
            Field shapes = AMap.class.getDeclaredField("shapes");
            Field options = Polyline.class.getDeclaredField("options");
            Field points = PolylineOptions.class.getDeclaredField("points");
            shapes.setAccessible(true);
            options.setAccessible(true);
            points.setAccessible(true);
            for (Object shape : (List<Object>) shapes.get(map)) {
                List<LatLng> line = shape instanceof Polyline ? (List<LatLng>) points.get(options.get(shape)) : null;
                if (line != null && !line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return lines;
    }

    /** Prints the activity's shown views, window by window, with their bounds on the screen, a map's markers numbered and its lines and a wheel's items. */
    static void print(Activity activity) {
        System.out.println("activity " + (activity == null ? "none" : activity.getClass().getName()));
        int[] marker = {0};
        for (View w : windows(activity)) {
            print(w, origin(activity, w), "  ", marker);
        }
    }

    private static void print(View v, int[] origin, String indent, int[] marker) {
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
        if (v instanceof AbWheelView && ((AbWheelView) v).getCurrentItem() < wheelItems((AbWheelView) v).size()) {
            text = " \"" + wheelItems((AbWheelView) v).get(((AbWheelView) v).getCurrentItem()) + "\" of " + wheelItems((AbWheelView) v);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = origin[0] + at[0];
        int y = origin[1] + at[1];
        System.out.println(indent + v.getClass().getSimpleName() + id + text + " [" + x + "," + y + "][" + (x + v.getWidth()) + "," + (y + v.getHeight()) + "]");
        if (v instanceof MapView) {
            for (Marker m : ((MapView) v).getMap().getMapScreenMarkers()) {
                Object o = m.getObject();
                System.out.println(indent + "  marker " + marker[0]++ + " " + m.getPosition().latitude + "," + m.getPosition().longitude
                        + (m.getTitle() == null ? "" : " \"" + m.getTitle() + "\"") + (o == null ? "" : " " + o.getClass().getSimpleName()));
            }
            for (List<LatLng> line : lines(((MapView) v).getMap())) {
                System.out.println(indent + "  line of " + line.size() + " points " + line.get(0).latitude + "," + line.get(0).longitude
                        + " … " + line.get(line.size() - 1).latitude + "," + line.get(line.size() - 1).longitude);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i), origin, indent + "  ", marker);
        }
    }

    /**
     * Draws a window as its ViewRootImpl does each frame: the frame's time goes to the views first (AttachInfo.mDrawingTime),
     * so a view animation is drawn at this moment of its run, not at time 0 before it started.
     */
    static void draw(View window, Canvas canvas) {
        try {
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(window);
            if (attachInfo != null) {
                Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
                time.setAccessible(true);
                time.setLong(attachInfo, SystemClock.uptimeMillis());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        window.draw(canvas);
    }

    /** Draws the activity's windows where they lie, as the display shows them, into target/screenshots/NAME.png. */
    static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View w : windows(activity)) {
            int[] o = origin(activity, w);
            canvas.save();
            canvas.translate(o[0], o[1]);
            draw(w, canvas);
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

    private Screen() {}
}
