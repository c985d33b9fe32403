package com.dalribex.bjyx.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;
import cn.jpush.android.api.JPushInterface;
import com.ab.view.wheel.AbWheelView;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dalribex.bjyx.util.qrode.scan.ICaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a phone: starts the manifest's launcher activity and then every activity the app
 * starts (explicit or resolved through the manifest), keeps their stack, hands results back when one
 * finishes, runs the services the app starts or binds, and lets a person or a test tap, type, go back,
 * wait and look, tap a map marker, answer the camera or the gallery, send a push and tap its notification,
 * follow a web page's link and show the camera a QR code; the soft keyboard shows while a field is typed in. Used by the
 * start command and by the tests.
 */
public class Host {
    /** The soft keyboard's height (px). */
    private static final int KEYBOARD = 260;
    private boolean keyboard;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Entry> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private List<SurfaceView> surfaces = new ArrayList<>();
    /** The screen that waits for the camera or the gallery, and what it asked for. */
    private Activity photoFor;
    private Intent photoIntent;
    private int toastsShown;
    private int startId;

    {
        Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
    }

    /** The phone's pictures: MediaStore hands the picture the address holds, where Robolectric hands a blank bitmap (robolectric.properties). */
    @Implements(MediaStore.Images.Media.class)
    public static class PhonePictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The phone's back camera: a picture it takes is a JPEG (640x480), where Robolectric's camera hands no bytes (robolectric.properties). */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        @RealObject private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, null);
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            jpeg.onPictureTaken(picture.toByteArray(), camera);
        }
    }

    /**
     * The phone's media store: for an app that targets an SDK below 30 the system files the file:// target of a
     * picture handed to the camera with it and hands the camera the address it answers (here the file's own). A picture
     * inserted (content://media/…/N) is a file of its own, read and written through the store; its _data is that file.
     */
    public static class MediaScanner extends android.content.ContentProvider {
        private int pictures;

        @Override
        public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(path)));
            return out;
        }

        private File file(android.net.Uri u) {
            return new File(getContext().getCacheDir(), "media" + u.getPath().replace('/', '_'));
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri u, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(file(u), android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {file(u).getPath()});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return android.content.ContentUris.withAppendedId(u, ++pictures); }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean stopped;
        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /** 手机上找不到页面时调用方收到 ActivityNotFoundException，什么也不打开 */
    private final Instrumentation.ActivityMonitor finder = new Instrumentation.ActivityMonitor() {
        @Override
        public Instrumentation.ActivityResult onStartActivity(Intent intent) {
            if (!found(intent)) {
                System.out.println("(no activity for " + intent + ")");
                throw new ActivityNotFoundException("No Activity found to handle " + intent);
            }
            return null;
        }
    };

    public Host() {
        // 绑定服务时系统建出真的服务，把它 onBind 的 binder 交给连接
        System.setProperty("robolectric.bindRealServices", "true");
        // 手机有后置摄像头
        Camera.CameraInfo camera = new Camera.CameraInfo();
        camera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, camera);
        ShadowInstrumentation.getInstrumentation().addMonitor(finder);
        // 软键盘在输入时弹出（应用在 onCreate 里、页面走后的定时器里要它弹，手机的输入法不理）；应用收起它就收起
        shadowOf(input()).setSoftInputVisibilityHandler(shown -> {
            if (!shown && keyboard) {
                keyboard(false);
            }
        });
    }

    private InputMethodManager input() {
        return app.getSystemService(InputMethodManager.class);
    }

    /**
     * The soft keyboard shows or goes: the window's visible frame (Robolectric's is the display's area for apps) loses or
     * gets back the keyboard's height, and the window lays out again, as the insets' change makes it.
     */
    private void keyboard(boolean shown) {
        keyboard = shown;
        Display d = ShadowDisplay.getDefaultDisplay();
        Point real = new Point();
        d.getRealSize(real);
        shadowOf(d).setHeight(shown ? real.y - KEYBOARD : real.y);
        windows().forEach(View::requestLayout);
    }

    /** The user closes the soft keyboard when it shows (the back key, a tap elsewhere). */
    private boolean closeKeyboard() {
        if (!keyboard) {
            return false;
        }
        input().hideSoftInputFromWindow(current().getWindow().getDecorView().getWindowToken(), 0);
        keyboard(false);
        settle();
        return true;
    }

    /**
     * Whether a phone finds an activity for the intent: one of the app's that its manifest lists, or, for an intent
     * that names no class, one that the intent's action, data or type can match (an intent with none of them matches nothing).
     */
    private boolean found(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            return intent.getAction() != null || intent.getData() != null || intent.getType() != null;
        }
        try {
            return !app.getPackageName().equals(c.getPackageName()) || app.getPackageManager().getActivityInfo(c, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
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
            radio();
            settleOnce();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return settle();
    }

    /** Waits (≤ 10 s) until what a server answer brings is there. */
    public Host until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            waitFor(100);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("not there after 10 s");
        }
        return this;
    }

    /** Draws the current screen as the display does each frame, so what moves in draw (a drawer, a scroller) moves on. */
    private void frame() {
        View root = current() == null ? null : current().getWindow().getDecorView();
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            Screen.draw(root, new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The phone's Bluetooth radio: while the app scans, other devices around (the bike's lock, a device, is not among them) answer, ten a frame. */
    private void radio() {
        BluetoothAdapter radio = app.getSystemService(BluetoothManager.class).getAdapter();
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(radio).getLeScanCallbacks())) {
            for (int i = 0; i < 10; i++) {
                scan.onLeScan(radio.getRemoteDevice("11:22:33:44:55:66"), -80, new byte[0]);
            }
        }
    }

    /**
     * A finger on the shown view with this id or text (a list is scrolled to a row below the fold), or on the screen at "X,Y";
     * a disabled view does nothing. Away from the field typed in, the soft keyboard closes first.
     */
    public Host tap(String idOrText) {
        if (idOrText.matches("\\d+,\\d+")) {
            String[] xy = idOrText.split(",");
            return touch(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
        }
        View v = await(idOrText);
        if (!v.onCheckIsTextEditor()) {
            closeKeyboard();
        }
        // 手指点到的是能响应点击的那一层：文字所在的行或按钮
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (v.isEnabled()) {
            v.performClick();
        }
        return settle();
    }

    /** The shown view, waiting for it (up to 10 s) as a user waits for it to show. */
    private View await(String idOrText) {
        View v = reach(idOrText);
        for (int i = 0; i < 100 && v == null; i++) {
            waitFor(100);
            v = reach(idOrText);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idOrText + " shown in " + (current() == null ? "no activity" : current().getClass().getSimpleName()));
        }
        return v;
    }

    /** The shown view, or the row of a shown list that holds this text once the list is scrolled to it. */
    private View reach(String idOrText) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        View v = find(idOrText);
        List<View> windows = windows();
        for (int i = windows.size() - 1; v == null && i >= 0; i--) {
            for (View list : Screen.shown(windows.get(i))) {
                // 无尽轮播（行数 Integer.MAX_VALUE）的行都在眼前，不往下滚
                if (list instanceof AdapterView && ((AdapterView<?>) list).getAdapter() != null
                        && ((AdapterView<?>) list).getAdapter().getCount() < Integer.MAX_VALUE) {
                    AdapterView<?> l = (AdapterView<?>) list;
                    for (int p = 0; p < l.getAdapter().getCount(); p++) {
                        View row = l.getAdapter().getView(p, null, l);
                        if (Screen.byText(row, idOrText) != null || Screen.shown(row).stream().anyMatch(r -> r.getId() == id && id != 0)) {
                            l.setSelection(p);
                            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                            return find(idOrText);
                        }
                    }
                }
            }
        }
        return v;
    }

    /** A touch at the screen position x,y (pixels; `show` gives each view's bounds): down and up on the window there. */
    public Host touch(int x, int y) {
        closeKeyboard();
        List<View> windows = windows();
        View w = windows.get(windows.size() - 1);
        for (int i = windows.size() - 1; i >= 0; i--) {
            int[] o = origin(windows.get(i));
            if (x >= o[0] && y >= o[1] && x < o[0] + windows.get(i).getWidth() && y < o[1] + windows.get(i).getHeight()) {
                w = windows.get(i);
                break;
            }
        }
        int[] o = origin(w);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x - o[0], y - o[1], 0);
            w.dispatchTouchEvent(e);
            e.recycle();
        }
        return settle();
    }

    /**
     * Taps the field (the soft keyboard shows) and types the text into it (a composite field's own input box, as a finger on it reaches);
     * a picker wheel is turned to the item with this text instead, a number picker (the date and time pickers) to the value
     * typed in its box as the finger leaves it.
     */
    public Host type(String idOrText, String text) {
        View v = await(idOrText);
        if (v instanceof AbWheelView) {
            ((AbWheelView) v).setCurrentItem(Screen.wheelItems((AbWheelView) v).indexOf(text));
            return settle();
        }
        if (!(v instanceof TextView)) {
            v = Screen.shown(v).stream().filter(EditText.class::isInstance).findFirst().orElse(v);
        }
        v.requestFocus();
        ((TextView) v).setText(text);
        if (v.getParent() instanceof NumberPicker) {
            // 日期、时间选择框的输入框：手指离开时它转到输入的值
            v.clearFocus();
        } else {
            input().showSoftInput(v, 0);
            keyboard(true);
        }
        return settle();
    }

    /** Waits (up to 10 s) until the screen shows no dialog or pop-up above it, as a user waits for a loading one to go. */
    public Host idle() {
        for (int i = 0; i < 100 && windows().size() > 1; i++) {
            waitFor(100);
        }
        return this;
    }

    /** The back key: it closes the soft keyboard first, then goes to the top window that takes keys (a dialog, a focusable pop-up), else to the activity. */
    public Host back() {
        if (closeKeyboard()) {
            return this;
        }
        List<View> windows = windows();
        for (int i = windows.size() - 1; i > 0; i--) {
            View w = windows.get(i);
            if (w.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return settle();
            }
        }
        current().onBackPressed();
        return settle();
    }

    /** A view of the current activity shown on screen, by id name (e.g. "btn_login") or by its text; its dialogs and pop-ups first. */
    public View find(String idOrText) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> views = Screen.shown(windows.get(i));
            for (View v : views) {
                if (id != 0 && v.getId() == id) {
                    return v;
                }
            }
            View v = Screen.byText(windows.get(i), idOrText);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The markers the current screen's maps show, in the order `show` lists them. */
    public List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        for (View w : windows()) {
            Screen.shown(w).stream().filter(MapView.class::isInstance).forEach(m -> markers.addAll(((MapView) m).getMap().getMapScreenMarkers()));
        }
        return markers;
    }

    /** A finger on the Nth marker of the map. */
    public Host marker(int n) {
        Marker m = markers().get(n);
        for (View w : windows()) {
            Screen.shown(w).stream().filter(v -> v instanceof MapView && ((MapView) v).getMap().getMapScreenMarkers().contains(m))
                    .findFirst().ifPresent(v -> ((MapView) v).getMap().performMarkerClick(m));
        }
        return settle();
    }

    /**
     * The phone's camera or gallery answers the screen that waits for it with a picture (640x480, small 40x30):
     * the camera writes it where the app asked (a file or the media store), the gallery hands one of the media store.
     */
    public Host photo(boolean small) throws IOException {
        if (photoIntent == null) {
            throw new IllegalStateException("no screen waits for a photo");
        }
        BufferedImage image = new BufferedImage(small ? 40 : 640, small ? 30 : 480, BufferedImage.TYPE_INT_RGB);
        Uri output = photoIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Uri picture = output != null ? output : app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        if ("file".equals(picture.getScheme())) {
            new File(picture.getPath()).getParentFile().mkdirs();
        }
        try (OutputStream out = app.getContentResolver().openOutputStream(picture)) {
            ImageIO.write(image, "png", out);
        }
        shadowOf(photoFor).receiveResult(photoIntent, Activity.RESULT_OK, output != null ? null : new Intent().setData(picture));
        photoFor = null;
        photoIntent = null;
        return waitFor(300);
    }

    /**
     * The phone's camera sees a QR code holding the text: zxing reads the code from the picture, and the scanning screen
     * on top gets what it read, with the picture.
     */
    public Host scan(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = code.get(i % code.getWidth(), i / code.getWidth()) ? 0xff000000 : 0xffffffff;
        }
        // 画面里只有这个码
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true));
        if (!(current() instanceof ICaptureActivity)) {
            throw new IllegalStateException("no scanning screen shown");
        }
        ((ICaptureActivity) current()).handleDecode(read, Bitmap.createBitmap(pixels, code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888), 1f);
        return waitFor(300);
    }

    /** A push as JPush brings it to the app's receiver: a custom message with its extra (JSON) and text. */
    public Host push(String extra, String message) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        return waitFor(300);
    }

    /** The notifications the status bar shows, the first posted first. */
    public List<StatusBarNotification> notifications() {
        List<StatusBarNotification> shown = new ArrayList<>(List.of(app.getSystemService(NotificationManager.class).getActiveNotifications()));
        shown.sort(Comparator.comparingLong(StatusBarNotification::getPostTime).thenComparingInt(StatusBarNotification::getId));
        return shown;
    }

    /** A finger on the Nth notification: its intent is sent, and an auto-cancel one goes from the status bar. */
    public Host notification(int n) {
        StatusBarNotification s = notifications().get(n);
        if ((s.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            app.getSystemService(NotificationManager.class).cancel(s.getTag(), s.getId());
        }
        try {
            s.getNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException | ActivityNotFoundException e) {
            System.out.println("(the notification opens nothing: " + e + ")");
        }
        return waitFor(300);
    }

    /** A finger on a link of the shown web page: the page's WebViewClient hears it first, else the WebView loads it. */
    public Host link(String url) {
        for (View w : windows()) {
            for (View v : Screen.shown(w)) {
                if (v instanceof WebView) {
                    WebViewClient client = shadowOf((WebView) v).getWebViewClient();
                    if (client == null || !client.shouldOverrideUrlLoading((WebView) v, url)) {
                        ((WebView) v).loadUrl(url);
                    }
                    return waitFor(300);
                }
            }
        }
        throw new IllegalArgumentException("no web page shown");
    }

    /** Closes the app as the system does when its task goes: every screen still open is destroyed, top first, then its services. */
    public void close() {
        while (!stack.isEmpty()) {
            end(stack.pop());
        }
        services.values().forEach(ServiceController::destroy);
        services.clear();
        ShadowInstrumentation.getInstrumentation().removeMonitor(finder);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void end(Entry e) {
        (e.stopped ? e.controller : e.controller.pause().stop()).destroy();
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
        boolean changed = services();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            IntentForResult forResult = current() == null ? null : shadowOf(current()).getNextStartedActivityForResult();
            int requestCode = forResult != null && forResult.intent == next ? forResult.requestCode : -1;
            changed |= start(next, requestCode);
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            Entry done = stack.pop();
            end(done);
            if (!stack.isEmpty() && done.requestCode >= 0) {
                Activity finished = done.controller.get();
                shadowOf(current()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            // 下面的页面也在结束时系统不再显示它
            if (!stack.isEmpty() && !current().isFinishing()) {
                stack.peek().stopped = false;
                stack.peek().controller.restart().resume().windowFocusChanged(true);
            }
            changed = true;
        }
        surfaces();
        return changed;
    }

    private boolean start(Intent intent, int requestCode) {
        if (!found(intent)) {
            return false;
        }
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("(outside the app, not started: " + intent + ")");
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction())
                        || Intent.ACTION_PICK.equals(intent.getAction())) {
                    // 相机或相册打开了，等 photo 给它照片
                    photoFor = current();
                    photoIntent = intent;
                }
                return false;
            }
            intent.setComponent(new ComponentName(app, info.activityInfo.name));
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Entry below = stack.peek();
            if (below != null) {
                below.controller.pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
            System.out.println("started " + cls.getName());
            Entry entry = new Entry(c, requestCode);
            if (c.get().isFinishing()) {
                // 在 onCreate 里就结束的页面，系统不再 start、resume 它，下面的页面回到前台
                entry.stopped = true;
                end(entry);
                if (below != null) {
                    if (requestCode >= 0) {
                        shadowOf(below.controller.get()).receiveResult(intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    below.controller.resume();
                }
                return true;
            }
            // 显示出来的页面由系统给它窗口焦点（onWindowFocusChanged）
            c.start().postCreate(null).resume().visible().windowFocusChanged(true);
            if (below != null) {
                below.controller.stop();
                below.stopped = true;
            }
            stack.push(entry);
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app starts a class it does not have: " + intent, e);
        }
    }

    /** Runs what the app started as the system does: a service is created once, then each start is delivered; a stopped one ends. */
    private boolean services() {
        boolean changed = false;
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(s, 0);
            if (info != null && app.getPackageName().equals(info.serviceInfo.packageName) && !bound(s)) {
                ServiceController<? extends Service> c = services.get(info.serviceInfo.name);
                if (c == null) {
                    try {
                        c = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), s).create();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException("the app starts a service it does not have: " + s, e);
                    }
                    services.put(info.serviceInfo.name, c);
                    System.out.println("started service " + info.serviceInfo.name);
                }
                c.withIntent(s).startCommand(0, ++startId);
                changed = true;
            }
        }
        while ((s = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = s.getComponent() == null ? null : services.remove(s.getComponent().getClassName());
            if (c != null) {
                c.destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
        return changed;
    }

    /**
     * Whether the intent was a binding (Robolectric lists those among the started services): the system has already made
     * that service and handed its binder to the connection, and a binding gets no start command.
     */
    private static boolean bound(Intent s) {
        try {
            Field real = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
            real.setAccessible(true);
            Object services = real.get(Shadow.extract(ShadowInstrumentation.getInstrumentation()));
            Field records = services.getClass().getDeclaredField("records");
            records.setAccessible(true);
            return ((Map<?, ?>) records.get(services)).containsKey(s.getComponent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The preview surfaces of the current screen exist while they are shown, as the system makes and takes them (SurfaceHolder callbacks). */
    private void surfaces() {
        List<SurfaceView> now = new ArrayList<>();
        if (current() != null && !current().isFinishing()) {
            Screen.shown(current().getWindow().getDecorView()).stream().filter(v -> v instanceof SurfaceView && v.getWidth() > 0).forEach(v -> now.add((SurfaceView) v));
        }
        for (SurfaceView v : surfaces) {
            if (!now.contains(v)) {
                new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks()).forEach(c -> c.surfaceDestroyed(v.getHolder()));
            }
        }
        for (SurfaceView v : now) {
            if (!surfaces.contains(v)) {
                for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) {
                    c.surfaceCreated(v.getHolder());
                    c.surfaceChanged(v.getHolder(), PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                }
            }
        }
        surfaces = now;
    }

    /** Saves the current screen as target/screenshots/NAME.png (native graphics only). */
    public void screenshot(String name) throws Exception {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("(no screenshot in legacy graphics mode)");
            return;
        }
        Screen.save(current(), name);
    }

    /** Prints the current screen (views with their bounds, markers, wheels, dialogs and pop-ups), the toasts shown since the last time and the notifications. */
    public void dump() {
        Screen.print(current());
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            try {
                Field text = ShadowToast.class.getDeclaredField("text");
                text.setAccessible(true);
                System.out.println("toast \"" + text.get(Shadow.extract(toasts.get(toastsShown))) + "\"");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = 0; i < notifications().size(); i++) {
            System.out.println("notification " + i + " \"" + notifications().get(i).getNotification().tickerText + "\"");
        }
    }

    private List<View> windows() {
        return Screen.windows(current());
    }

    private int[] origin(View w) {
        return Screen.origin(current(), w);
    }
}
