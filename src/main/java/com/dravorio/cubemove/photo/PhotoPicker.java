/*
 * Lets the game take a photo with the camera or pick one from the gallery, then shrinks it, saves
 * it as a JPEG and hands its file path to the game through NativeBridge. captureImage and
 * pickImage check camera and storage permissions, then start an activity with request code 1000 or
 * 2000. onActivityResult must receive that result, and for the camera it relies on
 * pendingPhotoUri, set by captureImage, to find the shot. Each image is loaded into a bitmap,
 * scaled by half, compressed against a 512 KB threshold and written to a timestamped file.
 * getFilePath turns content or file URIs into plain paths, copying content into app storage where
 * needed so that BitmapFactory can read it.
 */
package com.dravorio.cubemove.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dravorio.cubemove.ActivityHolder;
import com.dravorio.cubemove.NativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PhotoPicker {

    /**
     * Compresses at full quality first and measures the result in whole kilobytes; only when that
     * exceeds maxSizeInKb does it retry at quality 10. For example, 1,200,000 bytes gives 1171 KB,
     * which is over 512, so the image is recompressed, and the second pass is not measured again.
     */
    private Uri saveCompressedBitmap(Bitmap image, int maxSizeInKb) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        int size = bos.toByteArray().length;
        size = size / 1024;
        if (size > maxSizeInKb) {
            bos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 10, bos);
        }

        File saveFile = null;
        try {
            saveFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Clears any earlier file with this timestamped name before writing.
            if (saveFile.exists()) {
                saveFile.delete();
            }

            saveFile.createNewFile();
            try (FileOutputStream fout = new FileOutputStream(saveFile)) {
                bos.writeTo(fout);

                fout.flush();
            }
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // From Android N this returns a FileProvider content URI, so getFilePath later copies the
        // saved image again instead of reading its path directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(Cocos2dxHelper.getActivity(), Cocos2dxHelper.getPackageName() + ".provider", saveFile);
        } else {
            return Uri.fromFile(saveFile);
        }
    }

    /**
     * maxByte is passed on as a kilobyte limit; both callers use scale 0.5 and 512.
     */
    private Uri processAndSave(Uri inputUri, float scale, int maxByte) {
        Bitmap inBitmap = loadBitmap(inputUri);

        Bitmap outBitmap = scaleBitmap(inBitmap, scale);
        return saveCompressedBitmap(outBitmap, maxByte);
    }

    /**
     * Set by captureImage to the camera's output URI and cleared by both pickers; onActivityResult
     * reads it for request code 1000.
     */
    private Uri pendingPhotoUri = null;

    /**
     * Names have one-second resolution, so two captures in the same second share a name and the
     * later one replaces the earlier.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        // Prefers a public "takephoto" folder and falls back to the cache dir, as getPublicDir
        // decides.
        File storageDir = getPublicDir(Cocos2dxHelper.getActivity(), "takephoto");
        File image = new File(storageDir.getPath(), imageFileName + ".jpg");
        if (!image.exists()) {
            try {
                image.createNewFile();
            } catch (Exception ex) {
            }
        }
        return image;
    }

    private Bitmap loadBitmap(Uri imageUri) {
        Bitmap bitmap = null;
        try {
            // The URI is first turned into a readable path, copying its content if needed, because
            // decodeFile only takes a file path; any failure is printed and null is returned.
            String orgFilePath = getFilePath(Cocos2dxHelper.getActivity(), imageUri);

            bitmap = BitmapFactory.decodeFile(orgFilePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    private Bitmap scaleBitmap(Bitmap origBitmap, float scaleRatio) {
        int width = origBitmap.getWidth();
        int height = origBitmap.getHeight();
        Matrix scale = new Matrix();
        scale.postScale(scaleRatio, scaleRatio);

        // For example, a 4000 by 3000 image with ratio 0.5 becomes 2000 by 1500, with filtering
        // on; a null bitmap from loadBitmap throws here, and onActivityResult catches that.
        return Bitmap.createBitmap(origBitmap, 0, 0, width, height, scale, true);
    }

    private File getPublicDir(Context context, String type) {
        File file = null;
        // External storage is used only when it is mounted and hasPermissions reports write
        // access.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            file = new File(Environment.getExternalStorageDirectory(), type);
        }
        // Falls back to the app cache dir when external storage is unavailable or the folder
        // cannot be created.
        if (file == null || (!file.exists() && !file.mkdirs())) {
            return context.getCacheDir();
        }
        return file;
    }

    private String copyToCache(Context context, Uri uri) {
        // Used below Android Q: reads the display name, then copies the stream into the app's
        // files dir under that name.
        try (Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null)) {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            String name = returnCursor.getString(nameIndex);

            // fileInDir keeps only the last part of the display name and checks the parent, so a
            // name with path segments cannot place the copy outside the files dir.
            File file = fileInDir(context.getFilesDir(), name);
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                 FileOutputStream outputStream = new FileOutputStream(file)) {

                int maxBuffer = 16 * 1024 * 1024; // 16 MB
                int read = 0;
                // available() may be 0, so the buffer is at least 8 KB. The cap is 16 MB.
                int bufferSize = Math.min(Math.max(inputStream.available(), 8 * 1024), maxBuffer);
                byte[] buffers = new byte[bufferSize];
                // Each read fills at most the buffer, and only the returned count is written, so
                // the last partial chunk is copied exactly.
                while ((read = inputStream.read(buffers)) != -1) {
                    outputStream.write(buffers, 0, read);
                }
            }

            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used from Android Q on: a file URI is used as is, while a content URI is copied into the
     * external cache dir with a numeric prefix. Math.random() is in [0, 1), so the prefix is a
     * rounded value from 1000 to 2000; for example 0.4567 gives 1456.7, rounded to 1457, turning
     * photo.jpg into 1457photo.jpg.
     */
    @SuppressLint("NewApi")
    private String copyContentToCache(Context context, Uri uri) {
        File file = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            // Obtain a cursor with information regarding this uri
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                String fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                try (InputStream input = resolver.openInputStream(uri)) {

                    String path = context.getExternalCacheDir().getAbsolutePath();
                    File target = fileInDir(new File(path), Math.round((Math.random() + 1.0) * 1000.0) + fileName);
                    try (FileOutputStream output = new FileOutputStream(target)) {
                        FileUtils.copy(input, output);
                        file = target;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The cursor is closed here, after the copy has finished.
            cursor.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Keeps only the final name part, so "a/b.jpg" becomes "b.jpg", then compares canonical
     * parents and throws IOException if the file would not sit directly in dir.
     */
    private File fileInDir(File dir, String name) throws IOException {
        File file = new File(dir, new File(name).getName());
        File parent = file.getCanonicalFile().getParentFile();
        if (parent == null || !parent.equals(dir.getCanonicalFile())) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    private boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * On Android M and later a permission counts as missing when it is denied or when a rationale
     * should be shown, and the first missing one returns false. Below M it returns true at the
     * first entry, and an empty array also returns true.
     */
    public boolean hasPermissions(String[] permissions) {
        int result;

        //Check permission
        for (String perms : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Android 6.0 later
                result = ContextCompat.checkSelfPermission(Cocos2dxHelper.getActivity(), perms);
                if (result != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(Cocos2dxHelper.getActivity(), perms)) {
                    //Android 6.0 later and Permission deny.
                    return false;
                }
            } else {
                return true;
            }

        }
        return true;
    }

    /**
     * Checks run in order: file URIs return their path, Google Photos content URIs return their
     * last path segment, and all others are copied into app storage by a method chosen by Android
     * version; a null context or uri returns null.
     */
    public String getFilePath(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme()) && isGooglePhotosUri(uri)) {
            return uri.getLastPathSegment();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return copyToCache(context, uri);
        else return copyContentToCache(context, uri);
    }

    /**
     * Shows a toast and returns null when external storage is not mounted, and captureImage then
     * starts no camera.
     */
    private Uri createCaptureUri() {
        String state = Environment.getExternalStorageState();
        File tempFile;

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                tempFile = createImageFile();
            } catch (IOException e) {
                tempFile = null;
                e.printStackTrace();
            }
        } else {
            Toast.makeText(Cocos2dxHelper.getActivity().getApplicationContext(), "sdcard state error", Toast.LENGTH_SHORT).show();
            tempFile = null;
        }
        if (tempFile == null) {
            return null;
        }
        try {
            if (tempFile.exists()) {
                tempFile.delete();
            }

            // Leaves an empty file for the camera app to write into.
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The camera app receives this URI, so from Android N it is a FileProvider content URI
            // whose authority, packageName + ".provider", must match a provider the app declares.
            return FileProvider.getUriForFile(Cocos2dxHelper.getActivity(), Cocos2dxHelper.getPackageName() + ".provider", tempFile);
        } else {
            return Uri.fromFile(tempFile);
        }
    }

    public void attach(ActivityHolder holder) {
    }

    public void pickImage() {
        // When any permission is missing this only asks for it, with request code 2, and returns
        // without opening the gallery.
        if (!requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2)) {
            return;
        }
        pendingPhotoUri = null;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // 2000 must match the album case in onActivityResult.
        Cocos2dxHelper.getActivity().startActivityForResult(intent, 2000);
    }

    public void captureImage() throws IOException {
        if (!requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1)) {
            return;
        }
        pendingPhotoUri = null;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app to handle the intent, nothing happens and pendingPhotoUri stays
        // null.
        if (takePictureIntent.resolveActivity(Cocos2dxHelper.getActivity().getPackageManager()) != null) {
            Uri file = createCaptureUri();
            pendingPhotoUri = file;

            if (file != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                // 1000 must match the camera case in onActivityResult.
                Cocos2dxHelper.getActivity().startActivityForResult(takePictureIntent, 1000);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000: {
                //camera
                if (resultCode == Activity.RESULT_CANCELED) {
                    // On cancel, the empty output file made for the camera is removed through the
                    // content resolver.
                    Cocos2dxHelper.getActivity().getApplicationContext().getContentResolver().delete(pendingPhotoUri, null, null);
                } else {
                    try {
                        // Processing failures are printed, and the game gets no notification for
                        // this request.
                        Uri outUri = processAndSave(pendingPhotoUri, 0.5f, 512);
                        NativeBridge.notifyTakePhoto(getFilePath(Cocos2dxHelper.getActivity(), outUri));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            case 2000: {
                // from album
                if (resultCode == Activity.RESULT_CANCELED) {
                    // A canceled pick leaves the game without any callback.
                    break;
                }
                try {
                    // data.getData() is the chosen image's URI; the original stays untouched and a
                    // scaled copy is saved.
                    Uri outUri = processAndSave(data.getData(), 0.5f, 512);
                    NativeBridge.notifyPickAlbum(getFilePath(Cocos2dxHelper.getActivity(), outUri));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Returns true only when all permissions are already held; otherwise it starts the system
     * request and returns false, so callers stop there.
     */
    public boolean requestPermissions(final String[] permissions, final int requestCode) {
        if (!hasPermissions(permissions)) {
            ActivityCompat.requestPermissions(Cocos2dxHelper.getActivity(), permissions, requestCode);
            return false;
        }
        return true;
    }

}
