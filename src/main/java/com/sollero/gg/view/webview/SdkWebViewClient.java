/*
 * Routes WebView navigation. Page start, page finish and main-frame errors go to a
 * PageEventListener. shouldOverrideUrlLoading hands URLs with certain prefixes to other apps
 * through intents instead of loading them. Those prefixes come from StringCodec.decode with
 * Keys.STRING_KEY; a matching URL is opened through ACTION_VIEW, intent-URI parsing, ACTION_SENDTO
 * or ACTION_DIAL, and any other URL gets the default WebView handling. When an intent-URI launch
 * throws, pendingPackage carries the package the URI named into handleRedirectFailure.
 */
package com.sollero.gg.view.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollero.gg.view.common.DialogUtils;
import com.sollero.gg.x.utils.StringCodec;

import java.util.List;

import config.Keys;

public class SdkWebViewClient extends WebViewClient {

    /**
     * Used to start the external activities, query PackageManager and show failure dialogs.
     */
    private Context context;
    /**
     * Package named by the most recently parsed intent URI; it is reset to null before each launch
     * attempt, so a failure only falls back to the package of the URL that failed.
     */
    private String pendingPackage;
    private Activity activity;
    /**
     * Null when the single-argument constructor is used; each forwarding method checks it.
     */
    private PageEventListener listener;

    /**
     * init with context
     *
     * @param context
     */
    public SdkWebViewClient(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (listener != null) {
            listener.onPageStarted(view, url);
        }
    }

    /**
     * The error code is dropped and only the description and failing URL reach the listener. The
     * API 23 overload funnels into this method.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (listener != null) {
            listener.onReceivedError(view, description, failingUrl);
        }
    }

    /**
     * The checks run in order and the first match wins, returning true so that WebView does not
     * load the URL itself. The listener hears about every URL first, including ones later handed
     * to other apps. Only a URL that matches no prefix reaches the default result.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("url----------:" + url);
        if (listener != null) {
            listener.onUrlLoading(view, url);

        }
        // On a prefix match, the URL is sent as ACTION_VIEW only if some activity can handle it;
        // otherwise a message is shown. Either way, WebView does not load it.
        if (url.startsWith(StringCodec.decode("", Keys.STRING_KEY))) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (canResolveIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                DialogUtils.showMessage(context, "Failed to redirect to Client");
            }
            return true;
        }
        // Same handling as the branch above, and it also accepts URLs that start with "intent" and
        // contain a decoded string.
        if (url.startsWith(StringCodec.decode("", Keys.STRING_KEY)) || (url.startsWith("intent") && url.contains(StringCodec.decode("", Keys.STRING_KEY)))) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (canResolveIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                DialogUtils.showMessage(context, "Failed to redirect to Client");
            }
            return true;
        }
        // Any of these prefixes, or a URL that both contains one decoded string and starts with
        // another, is launched at once. Exceptions from parsing or launching go to
        // handleRedirectFailure.
        if (url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || url.startsWith(StringCodec.decode("", Keys.STRING_KEY))
                || (url.contains(StringCodec.decode("", Keys.STRING_KEY)) && url.startsWith(StringCodec.decode("", Keys.STRING_KEY)))) {
            try {
                Intent intent = new Intent();
                // Cleared first so that a failure in the plain ACTION_VIEW path does not reuse a
                // package left over from an earlier URL.
                pendingPackage = null;
                if (url.startsWith(StringCodec.decode("", Keys.STRING_KEY))) {
                    // For intent-scheme URIs, the intent is rebuilt from the URI. BROWSABLE is
                    // added, and component and selector are cleared, so the URI cannot target a
                    // specific component and the system resolves it by action and data.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Kept so that a failed launch can fall back to the package the URI named;
                    // this is null when the URI named none.
                    pendingPackage = intent.getPackage();
                } else
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                handleRedirectFailure(e);
                return true;
            }
        }
        if (url.startsWith(StringCodec.decode("", Keys.STRING_KEY))) {
            // Only ActivityNotFoundException is caught here; the URL is passed to ACTION_SENDTO
            // unchanged.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showMessage(context, "Failed to redirect to client");
            }
            return true;
        }

        if (url.startsWith(StringCodec.decode("", Keys.STRING_KEY))) {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showMessage(context, "Failed to redirect to client");
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Asks PackageManager for activities matching the intent, with no flags. A null context or
     * intent, or an empty result list, gives false, and callers then show a message instead of
     * launching.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

    public interface PageEventListener {

        void onPageStarted(WebView view, String url);

        void onReceivedError(WebView view, String description, String failingUrl);

        void onPageFinished(WebView view, String url);

        void onUrlLoading(WebView view, String url);
    }

    /**
     * Supplies the listener at construction; with this constructor all four page events are
     * forwarded.
     */
    public SdkWebViewClient(Context context, PageEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Converts the request-based error into the arguments of the older overload, so that both API
     * levels reach the listener the same way.
     */
    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only the page itself failing is reported; a failed image or favicon is not.
        if (request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }


    /**
     * The exception itself is not inspected. The only choice is whether the failed URI named a
     * package.
     */
    private void handleRedirectFailure(Exception e) {
        if (pendingPackage != null) {
            openAppOrMarket(pendingPackage);
        } else {
            DialogUtils.showMessage(context, "Failed to redirect to client");
        }
    }

    /**
     * Tries a store URI built from a decoded prefix plus the package name. If no app handles it,
     * the web store details page for the same package opens. An ActivityNotFoundException from
     * this second launch is not caught and propagates to the caller.
     */
    private void openAppOrMarket(String packageName) {
        try {
            Uri uri = Uri.parse(StringCodec.decode("", Keys.STRING_KEY) + packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anfe) {
            //show google play
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

}
