/*
 * Tests the photo flows. SDKAPIgetImage and SDKAPIgetPhoto first request camera and storage
 * permissions, then start the gallery or camera for a result, and finally send the game the path
 * of a JPEG copy halved in each dimension. Setup mounts external storage, clears FileProvider's
 * cached roots and registers a camera app. Helpers answer the permission request and verify the
 * saved copy.
 */
package com.dravorio.cubemove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import androidx.core.content.FileProvider;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * The order matters: answerPermissions can deny the second entry, storage, while always
     * granting camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AppActivity activity;
    private ShadowActivity screen;

    @Before
    public void start() {
        // FileProvider keeps its roots across tests; each test has new storage folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A camera app that answers the capture Intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(App.start().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The activity is read back from SDKApi's proxy, so the tests drive the same instance that
        // the SDK calls use.
        activity = (AppActivity) SDKApi.appActivityProxy.getActivity();
        screen = shadowOf(activity);
    }

    /**
     * Asks for the permissions with the request code, and grants (or denies the second of) them.
     */
    private void answerPermissions(int requestCode, int second) {
        // The permission request appears as a started-for-result Intent with the caller's request
        // code: 2 for the gallery, 1 for the camera.
        assertEquals(requestCode, screen.getNextStartedActivityForResult().requestCode);
        if (second == PackageManager.PERMISSION_GRANTED) {
            // Only a full grant updates the application's permission state. A denial is reported
            // only through the result array.
            shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        }
        activity.onRequestPermissionsResult(requestCode, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, second});
    }

    private static void writeJpeg(OutputStream out) throws Exception {
        // The 200x100 source means the halved copy should be 100x50.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * The copy whose path reached the game is a readable JPEG of half the size.
     */
    private static void assertHalvedCopy(String callback) {
        List<String> scripts = App.scripts();
        String prefix = "window.callbackSDKJSKEY." + callback + "('";
        String script = scripts.get(scripts.size() - 1);
        assertEquals(prefix, script.substring(0, prefix.length()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The path lies between the prefix and the closing "')", hence the two characters cut from
        // the end.
        BitmapFactory.decodeFile(script.substring(prefix.length(), script.length() - 2), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(100, options.outWidth);
        assertEquals(50, options.outHeight);
    }

    @Test
    public void pickImageAsksForPermissionsThenSavesAHalvedCopy() throws Exception {
        SDKApi.SDKAPIgetImage();
        answerPermissions(2, PackageManager.PERMISSION_GRANTED);

        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        // After permissions, the gallery pick uses request code 2000, and the camera capture in
        // the next test uses 1000.
        assertEquals(2000, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(activity.getFilesDir(), "picked.jpg");
        writeJpeg(new FileOutputStream(picked));
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertHalvedCopy("SDKCALLBACKonPickAlbum");
    }

    @Test
    public void takePhotoSavesAHalvedCopyOfTheCapture() throws Exception {
        SDKApi.SDKAPIgetPhoto();
        answerPermissions(1, PackageManager.PERMISSION_GRANTED);

        ShadowActivity.IntentForResult capture = screen.getNextStartedActivityForResult();
        assertEquals(1000, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content URI from the app's FileProvider, so the test writes the
        // JPEG through the resolver.
        assertEquals("org.oiki.olk711k.baprummy.provider", output.getAuthority());
        writeJpeg(activity.getContentResolver().openOutputStream(output));
        // The result carries no data because the photo is already at EXTRA_OUTPUT.
        screen.receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertHalvedCopy("SDKCALLBACKonTakePhoto");
    }

    @Test
    public void anOlderDeviceCopiesAPickedImageWhoseStreamReportsNoBytes() throws Exception {
        // Runs as API 28 to take the older-device stream path. The finally block restores the
        // level so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // Granting up front skips the permission request, so the next started-for-result
            // Intent is the gallery.
            shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
            SDKApi.SDKAPIgetImage();
            ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
            File picked = new File(activity.getCacheDir(), "picked.jpg");
            writeJpeg(new FileOutputStream(picked));
            Uri content = FileProvider.getUriForFile(activity, "org.oiki.olk711k.baprummy.provider", picked);
            // As on some older devices, the stream says no bytes are available. A read into no room
            // would return 0 for ever, so it fails here instead.
            shadowOf(activity.getContentResolver()).registerInputStream(content, new FilterInputStream(new FileInputStream(picked)) {
                @Override
                public int available() {
                    return 0;
                }

                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    assertNotEquals(0, length);
                    return super.read(buffer, offset, length);
                }
            });
            screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(content));

            assertHalvedCopy("SDKCALLBACKonPickAlbum");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void aDenialDropsTheAction() {
        SDKApi.SDKAPIgetImage();
        // Denying storage stops the flow before the gallery, so nothing more is started for a
        // result.
        answerPermissions(2, PackageManager.PERMISSION_DENIED);

        assertNull(screen.getNextStartedActivityForResult());
    }

    @Test
    public void aCancelledCaptureDeletesThePendingFile() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        SDKApi.SDKAPIgetPhoto();
        File photos = new File(Environment.getExternalStorageDirectory(), "takephoto");
        // Starting the capture already creates one pending file in takephoto on external storage.
        assertEquals(1, photos.list().length);

        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // Cancelling removes that file and sends no script to the game.
        assertEquals(0, photos.list().length);
        assertEquals(0, App.scripts().size());
    }
}
