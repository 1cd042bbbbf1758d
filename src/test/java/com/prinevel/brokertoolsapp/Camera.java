package com.prinevel.brokertoolsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the camera app, another program: it takes ACTION_IMAGE_CAPTURE, writes a JPEG to the
 * content address of EXTRA_OUTPUT and answers with the result code given.
 */
public class Camera {

    public static void install() throws ReflectiveOperationException {
        // FileProvider keeps the folders of each authority in a static cache, and each test has a
        // data folder of its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.CaptureActivity");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    /** Clicks the button, takes a photo for the request it starts and answers RESULT_OK; gives the photo's address. */
    public static Uri take(Activity activity, View button) throws IOException {
        return take(activity, button, Activity.RESULT_OK);
    }

    public static Uri take(Activity activity, View button, int resultCode) throws IOException {
        button.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        Uri photo = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (resultCode == Activity.RESULT_OK) write(activity, photo);
        shadowOf(activity).receiveResult(request.intent, resultCode, null);
        return photo;
    }

    /**
     * As take, but the form is recreated (a rotation, say) while the camera is open, and the answer
     * reaches the new form; gives that form.
     */
    public static <T extends Activity> T takeAcrossRecreate(ActivityController<T> form, int button) throws IOException {
        form.get().findViewById(button).performClick();
        Intent request = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        write(form.get(), (Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        T recreated = form.recreate().get();
        shadowOf(recreated).callOnActivityResult(111, Activity.RESULT_OK, null);
        return recreated;
    }

    /** Writes a photo through the content address that the camera was given. */
    static void write(Activity activity, Uri photo) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
