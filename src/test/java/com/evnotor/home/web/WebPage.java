/*
 * Fetches the HTML a Robolectric WebView last loaded, runs its inline scripts in a Rhino scope
 * that carries the view's registered JavaScript interfaces, then calls the view's chrome and web
 * clients as a real engine would once the page has loaded. The returned WebPage keeps that scope,
 * so later run, deliver and chooseFile calls work against the same global state the page's scripts
 * built. deliver remembers the last script it ran, so calling it again without a new script does
 * nothing. Every Rhino use sits between enter() and Context.exit() on the calling thread, and
 * pages are read with a GET (fetch) while scripts' requests go out as POSTs (post).
 */
package com.evnotor.home.web;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the browser engine that Robolectric's WebView lacks: the page the view last loaded is fetched from the
 * server and its scripts run (Rhino) with the view's JavaScript interfaces; then the view's clients hear that the
 * page loaded. Scripts the app sends the page later ("javascript:" URLs, evaluateJavascript) run by deliver().
 * A page's XMLHttpRequest is a synchronous POST (the sign page's sign call).
 */
public final class WebPage {
    /**
     * open keeps only the URL; send POSTs the body through the global post function that open()
     * defines and stores the answer in responseText before returning, so a script can read it on
     * the very next line. The method argument and any headers are ignored.
     */
    private static final String XML_HTTP_REQUEST = "function XMLHttpRequest() {}"
            + " XMLHttpRequest.prototype.open = function (method, url) { this.url = url; };"
            + " XMLHttpRequest.prototype.send = function (body) { this.responseText = String(post(this.url, body)); };";
    private final WebView view;
    private final Scriptable scope;
    /**
     * The last script deliver ran, compared on each deliver call so a script the app sent is run
     * once; open starts it at the page URL.
     */
    private String delivered;

    private WebPage(WebView view, Scriptable scope) {
        this.view = view;
        this.scope = scope;
    }

    /**
     * The view must already have loaded a URL the test server answers. Each bridge name must have
     * been registered on the view with addJavascriptInterface, because bridge() reflects on the
     * object returned for it.
     */
    public static WebPage open(WebView view, String... bridges) {
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl();
        String html = fetch(url);
        Context cx = enter();
        try {
            Scriptable scope = cx.initStandardObjects();
            // Aliasing window to the global scope lets scripts that write window.x or call
            // window.SomeBridge reach the same globals as bare names.
            ScriptableObject.putProperty(scope, "window", scope);
            for (String name : bridges) {
                ScriptableObject.putProperty(scope, name, bridge(web.getJavascriptInterface(name)));
            }
            // Both arguments are turned into strings with JavaScript rules, so an undefined body
            // is sent as the text "undefined".
            ScriptableObject.putProperty(scope, "post", new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    return post(Context.toString(args[0]), Context.toString(args[1]));
                }
            });
            // This has to run before the page's own scripts so they can construct XMLHttpRequest.
            cx.evaluateString(scope, XML_HTTP_REQUEST, "XMLHttpRequest", 1, null);
            WebPage page = new WebPage(view, scope);
            // Only bare <script> tags without attributes match; the lazy match with DOTALL takes
            // each block, even one spanning lines, and runs the blocks in document order, with the
            // URL as the source name in Rhino errors.
            Matcher script = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(html);
            while (script.find()) {
                cx.evaluateString(scope, script.group(1), url, 1, null);
            }
            Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
            WebChromeClient chrome = web.getWebChromeClient();
            if (chrome != null) {
                // Without a <title> the URL is reported as the title.
                chrome.onReceivedTitle(view, title.find() ? title.group(1) : url);
                chrome.onProgressChanged(view, 100);
            }
            WebViewClient client = web.getWebViewClient();
            if (client != null) {
                client.onPageFinished(view, url);
            }
            // Main-thread work that the clients or bridge calls posted runs before open returns,
            // so the test sees its effects at once.
            shadowOf(Looper.getMainLooper()).idle();
            page.delivered = url;
            return page;
        } finally {
            // Exit is paired with enter even when a page script throws; the scope outlives the
            // context and run enters a new one.
            Context.exit();
        }
    }

    /** Runs a script in the page, as a tap on one of its links would; answers its value as text. */
    public String run(String source) {
        Context cx = enter();
        try {
            // Evaluated in the scope from open, so functions and variables the page's scripts
            // defined are visible here.
            Object value = cx.evaluateString(scope, source, "page", 1, null);
            // Bridge methods often post to the main thread (starting or finishing activities);
            // idling lets that happen before the value is returned.
            shadowOf(Looper.getMainLooper()).idle();
            return Context.toString(value);
        } finally {
            Context.exit();
        }
    }

    /** The page's file input for this type is tapped: the view's chrome client chooses the file. */
    void chooseFile(String acceptType, ValueCallback<Uri[]> chosen) {
        // The view must have a chrome client set. The parameters describe a single-file open for
        // one accept type with capture enabled, and no title, filename hint or intent.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, chosen, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{acceptType};
            }

            @Override
            public boolean isCaptureEnabled() {
                return true;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the script the app last sent the page, if it has not run yet. */
    public void deliver() {
        // Idling first lets a script the app posts on the main thread reach the view before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf(view);
        // A "javascript:" URL takes precedence over evaluateJavascript; for example
        // loadUrl("javascript:f(1)") yields "f(1)".
        String sent = web.getLastLoadedUrl() != null && web.getLastLoadedUrl().startsWith("javascript:")
                ? web.getLastLoadedUrl().substring("javascript:".length()) : web.getLastEvaluatedJavascript();
        // The same script sent twice in a row is run only once.
        if (sent != null && !sent.equals(delivered)) {
            delivered = sent;
            run(sent);
        }
    }

    /** As in a WebView, the page sees the object's @JavascriptInterface methods, whatever class declares them. */
    private static Scriptable bridge(Object target) {
        NativeObject object = new NativeObject();
        // getMethods lists public methods, inherited ones included, so annotated methods declared
        // on a superclass are exposed too.
        for (Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            method.setAccessible(true);
            object.put(method.getName(), object, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    // Missing JavaScript arguments are passed as null before conversion and
                    // surplus ones are dropped; for a (String, String) method, f("a") arrives as
                    // "a", null.
                    Object[] values = new Object[method.getParameterCount()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = Context.jsToJava(i < args.length ? args[i] : null, method.getParameterTypes()[i]);
                    }
                    try {
                        Object value = method.invoke(target, values);
                        // A null or void result reaches the script as undefined.
                        return value == null ? Context.getUndefinedValue() : value;
                    } catch (ReflectiveOperationException e) {
                        // Reflection failures, including exceptions the bridge method itself
                        // throws, surface in the test as IllegalStateException.
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return object;
    }

    private static Context enter() {
        Context cx = Context.enter();
        // Level -1 runs scripts in Rhino's interpreter instead of generating bytecode classes; ES6
        // lets pages use the ES6 features Rhino supports.
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    private static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return read(in);
        } catch (IOException e) {
            // An unreachable page fails the test with the URL named instead of erroring out.
            throw new AssertionError("page " + url, e);
        }
    }

    private static String post(String url, String body) {
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
            // With output enabled and no method set, HttpURLConnection sends a POST; the body goes
            // out as UTF-8 and no content type is set.
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // An error status makes getInputStream throw, which becomes the AssertionError below.
            try (InputStream in = post.getInputStream()) {
                return read(in);
            }
        } catch (IOException e) {
            throw new AssertionError("post " + url, e);
        }
    }

    /**
     * Reads to the end of the stream and decodes once at the end, so a multi-byte character split
     * across two buffer fills still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
