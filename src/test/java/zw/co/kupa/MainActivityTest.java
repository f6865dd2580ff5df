/*
 * Runs MainActivity under Robolectric and checks that its bridge loads from localhost and that the
 * bridge's local server answers a root request with the bundled page, which must contain
 * window.Capacitor and the title App.
 */
package zw.co.kupa;

import static org.junit.Assert.*;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

/**
 * The class registers itself as a shadow, so its getInstance replaces ServiceWorkerController's
 * with a stub that ignores the client and returns null settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = MainActivityTest.class)
@Implements(ServiceWorkerController.class)
public class MainActivityTest {

  @Test
  public void bridgeServesBundledPage() throws Exception {
    ShadowWebView.setCurrentWebViewPackage(new PackageInfo() {{ packageName = "com.android.webview"; versionName = "120"; }});
    var bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
    assertEquals("https://localhost", bridge.getWebView().getUrl());
    // The proxy answers getUrl with the root URL and every other call with an empty Map, which
    // fits only Map-returning methods such as getRequestHeaders.
    var request = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { WebResourceRequest.class },
      (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://localhost/") : java.util.Map.of());
    var page = bridge.getLocalServer().shouldInterceptRequest((WebResourceRequest) request).getData().readAllBytes();
    // (?s) lets .* cross newlines, and window.Capacitor must come before the title.
    assertTrue(new String(page).matches("(?s).*window\\.Capacitor.*<title>App</title>.*"));
  }

  @Implementation
  protected static ServiceWorkerController getInstance() {
    return new ServiceWorkerController() {
      public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }
      public void setServiceWorkerClient(ServiceWorkerClient client) {}
    };
  }
}
