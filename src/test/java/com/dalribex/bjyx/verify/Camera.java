package com.dalribex.bjyx.verify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.host.Host;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The phone's camera in the tests: answers the picture intent the app started with a small photo it writes. */
final class Camera {
    /** Picks "拍照" in the app's photo source popup, then shoots. */
    static void fromPopup(Host host, boolean small) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popwinow_dialog_takePhoto).performClick();
        shoot(host, small);
    }

    /** Answers the ACTION_IMAGE_CAPTURE the current activity started: writes a 640x480 PNG (small: 40x30) to its output. */
    static void shoot(Host host, boolean small) throws Exception {
        Activity activity = host.current();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        File photo = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(small ? 40 : 640, small ? 30 : 480, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        host.waitFor(300);
    }

    private Camera() {}
}
