/*
 * Stand-in for Crosswalk's XWalkView (a browser engine), over the platform WebView. The platform
 * exposes only methods marked with android.webkit.JavascriptInterface, so each object handed to
 * addJavascriptInterface is reached through a Bridge, and asset pages are loaded with a script that
 * gives the page, under the registered name, every method marked with org.xwalk.core.JavascriptInterface.
 */
package org.xwalk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class XWalkView extends WebView {

    private static final String ASSETS = "file:///android_asset/";

    private final Map<String, Bridge> mBridges = new LinkedHashMap<String, Bridge>();

    @SuppressLint("SetJavaScriptEnabled")
    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
    }

    /** Loads content with url as its base, or the url itself when content is null. */
    public void load(String url, String content) {
        if (content == null && url.startsWith(ASSETS)) {
            content = readAsset(url.substring(ASSETS.length()));
        }
        if (content == null) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, shim() + content, "text/html", "utf-8", null);
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void addJavascriptInterface(Object object, String name) {
        Bridge bridge = new Bridge(object);
        mBridges.put(name, bridge);
        super.addJavascriptInterface(bridge, name);
    }

    /** A script that puts, in place of each bridge, an object with the target's marked methods. */
    private String shim() {
        StringBuilder js = new StringBuilder("<script>");
        for (Map.Entry<String, Bridge> e : mBridges.entrySet()) {
            js.append("(function(b){var o={};");
            for (Method m : e.getValue().methods.values()) {
                js.append("o.").append(m.getName()).append("=function(a){return b.call('")
                        .append(m.getName()).append("',a===undefined?null:String(a));};");
            }
            js.append("window['").append(e.getKey()).append("']=o;})(window['").append(e.getKey()).append("']);");
        }
        return js.append("</script>").toString();
    }

    private String readAsset(String path) {
        try {
            InputStream in = getContext().getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** What the page reaches: calls the target's method of that name marked for pages. */
    public static class Bridge {
        public final Object target;
        final Map<String, Method> methods = new LinkedHashMap<String, Method>();

        Bridge(Object target) {
            this.target = target;
            for (Method m : target.getClass().getMethods()) {
                if (m.isAnnotationPresent(JavascriptInterface.class) && m.getParameterTypes().length <= 1) {
                    methods.put(m.getName(), m);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public String call(String name, String argument) throws Exception {
            Method m = methods.get(name);
            if (m == null) throw new NoSuchMethodException(name);
            Object result = m.getParameterTypes().length == 0 ? m.invoke(target) : m.invoke(target, argument);
            return result == null ? null : String.valueOf(result);
        }
    }
}
