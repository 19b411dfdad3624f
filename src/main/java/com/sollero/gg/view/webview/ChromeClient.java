/*
 * Relays WebView window, progress, icon, title and focus events to a ChromeCallback, and answers
 * page file-upload requests by opening a system image picker. Each upload path stores the page's
 * ValueCallback in a field and starts the picker with REQUEST_CODE. The host activity must pass
 * its result into handleActivityResult, which answers the stored callback and clears it. The
 * picker only starts when the constructor's context is an Activity; with any other context the
 * stored callback stays pending.
 */
package com.sollero.gg.view.webview;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

/**
 * a client to handle window and browser events
 */
public class ChromeClient extends WebChromeClient {
    /**
     * Tags the picker request so that handleActivityResult can tell its result apart from other
     * results delivered to the same activity.
     */
    private static final int REQUEST_CODE = 1272;
    /**
     * Pending callback from the single-Uri openFileChooser overloads; it is set before the picker
     * opens and set to null once answered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is answered with a one-element array or with
     * null.
     */
    private ValueCallback<Uri[]> uploadMessageArray;

    /**
     * Must be an Activity for launchImageChooser to start the picker; other contexts make it
     * return without doing anything.
     */
    private Context context;
    /**
     * May be null; every forwarding method checks it before calling.
     */
    private ChromeCallback callback;


    public ChromeClient(Context context, ChromeCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onCloseWindow(WebView view) {
        if (callback != null) {
            callback.onWindowClosed(view);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (callback != null) {
            callback.onWindowCreated(view, isDialog, isUserGesture, resultMsg);
        }
        // Returning true tells WebView that a new window will be supplied, so the callback must
        // deliver a WebView through resultMsg.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null) {
            callback.onProgressUpdated(view, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {

        if (callback != null) {
            callback.onIconReceived(view, icon);
        }
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (callback != null) {
            callback.onTitleReceived(view, title);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {

        if (callback != null) {
            callback.onFocusRequested(view);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
        // The params argument (accept types, capture mode) is not consulted, so the picker is
        // limited to images whatever the page asks for.
        uploadMessageArray = filePathCallback;
        launchImageChooser(true);
        // Returning true takes responsibility for filePathCallback, which is answered later in
        // handleActivityResult.
        return true;
    }

    /**
     * These are the single-Uri forms of the upload request. acceptType and capture are not read,
     * so all three overloads behave the same.
     */
    public void openFileChooser(ValueCallback<Uri> uploadValueCallback) {
        uploadMessage = uploadValueCallback;
        launchImageChooser(true);
    }

    public void openFileChooser(ValueCallback<Uri> uploadValueCallback, String acceptType) {
        uploadMessage = uploadValueCallback;
        launchImageChooser(true);
    }

    public void openFileChooser(ValueCallback<Uri> uploadValueCallback, String acceptType, String capture) {
        uploadMessage = uploadValueCallback;
        launchImageChooser(true);
    }

    /**
     * A Uri is delivered only for RESULT_OK together with REQUEST_CODE, and RESULT_CANCELED
     * answers both pending callbacks with null. Any other result code, or RESULT_OK with another
     * request code, leaves the callbacks pending. Each callback is set to null after use so that
     * it is answered only once.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                if (uploadMessage != null) {
                    Uri result = null;
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    }
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                if (uploadMessageArray != null) {
                    Uri result = null;
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    }
                    // A missing Uri gives null rather than an empty array; a picked content Uri u
                    // becomes the array [u].
                    uploadMessageArray.onReceiveValue(result == null ? null : new Uri[]{result});
                    uploadMessageArray = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }
    }

    /**
     * open a chooser to pick an image
     */
    private void launchImageChooser(boolean isCamera) {
        // A null context returns quietly, and the stored callback waits for a later result.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            ((Activity) context).startActivityForResult(Intent.createChooser(intent, "Image"), REQUEST_CODE);
        }
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * appends that row's _ID to the media base Uri, so id 42 gives .../images/media/42. If no row
     * matches but the file exists, a new row is inserted and the Uri returned by the insert is
     * used. A missing file gives null.
     */
    private Uri getImageUriFromFile(Context inContext, File inputPath) {
        String path = inputPath.getAbsolutePath();
        ContentResolver cr = inContext.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else if (inputPath.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * callbacks for browser window and page events
     */
    public interface ChromeCallback {
        void onWindowClosed(WebView view);

        void onProgressUpdated(WebView view, int progress);

        void onIconReceived(WebView view, Bitmap icon);

        void onTitleReceived(WebView view, String title);

        /**
         * Receives the resultMsg from onCreateWindow; the implementer is expected to set a new
         * WebView on its WebViewTransport and send the message.
         */
        void onWindowCreated(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

        void onFocusRequested(WebView view);

    }
}
