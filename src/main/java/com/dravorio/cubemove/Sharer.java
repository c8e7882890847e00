/*
 * Builds send Intents for mail, text and images and starts them from the engine's current
 * activity. Each public method fills an Intent, mostly through send. All of them except
 * shareTextToPackage pass it to share, which wraps it in a chooser titled with the subject or
 * message. shareTextToPackage skips the chooser and sends the Intent straight to one package,
 * after checking that the package is installed.
 */
package com.dravorio.cubemove;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Hands text, mail and images to other apps with the system's send Intents.
 */
public class Sharer {

    /**
     * ACTION_SENDTO with a mailto URI is only answered by handlers of that scheme. The subject
     * also serves as the chooser title.
     */
    public static void sendEmail(String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        share(intent, subject);
    }

    /**
     * Text goes in EXTRA_TEXT through send, and the subject is added on top. The subject is reused
     * as the chooser title.
     */
    public static void shareText(String msg, String subject) {
        Intent intent = send(Intent.ACTION_SEND, "text/plain", msg);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        share(intent, subject);
    }

    /**
     * False when that app is not installed; true once it was started with the text.
     */
    public static boolean shareTextToPackage(String pkg, String msg) {
        Activity activity = Cocos2dxHelper.getActivity();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is absent, and that
            // is the only check before the start. Nothing is started in that case.
            activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Intent intent = send(Intent.ACTION_SEND, "text/plain", msg);
        intent.setPackage(pkg);
        activity.startActivity(intent);
        return true;
    }

    public static void shareImage(Uri imageUri, String message) {
        Intent intent = send(Intent.ACTION_SEND, "image/*", message);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        share(intent, message);
    }

    public static void shareImages(ArrayList<Uri> imageUris, String message) {
        Intent intent = send(Intent.ACTION_SEND_MULTIPLE, "image/*", message);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        share(intent, message);
    }

    /**
     * Sets the action, MIME type and EXTRA_TEXT that every shared Intent except the mail one has
     * in common.
     */
    private static Intent send(String action, String type, String text) {
        Intent intent = new Intent(action);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private static void share(Intent intent, String title) {
        // The read grant is added to every shared Intent so the receiver can open the content URIs
        // that shareImage and shareImages put in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Cocos2dxHelper.getActivity().startActivity(Intent.createChooser(intent, title));
    }
}
