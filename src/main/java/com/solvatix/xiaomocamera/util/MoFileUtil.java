/*
 * Static helpers that open a mail or dial screen for a contact, create folders, delete a file and
 * write bytes to a file, plus a quiet close for streams.
 */
package com.solvatix.xiaomocamera.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers, and the "contact us" of the builds outside China.
 */
public class MoFileUtil {

    /** Mails the contact when it is an e-mail address, else opens the dialer with it. */
    public static void isNotEmail(Context context, String contact) {
        Intent intent;
        // An address that matches the e-mail pattern gets a mailto: intent; anything else, such as
        // a phone number, goes to the dialer.
        if (Patterns.EMAIL_ADDRESS.matcher(contact).matches()) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact));
        }
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can handle the intent, nothing is started, so the start call can't throw for
        // a missing handler.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void remove(String path) {
        removeFile(path);
    }

    public static void removeFile(String path) {
        // A null or empty path, or one that doesn't exist, is skipped.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /** Closes the stream when there is one; a failure to close is only printed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveFile(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // Creates any missing parent folders first; an existing file is overwritten.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            LogUtils.e("MoFileUtil", "saveFile " + path + ": " + e);
        }
    }
}
