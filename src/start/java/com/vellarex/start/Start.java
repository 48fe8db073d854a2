/*
 * The start command (README): starts the server stand-in, then the app the way Android starts it,
 * under Robolectric: HostApp.onCreate, the launcher LoadingActivity, followed on to MainActivity.
 * Its argument selects a tab (travel, lead, news, user), opens an activity by class name, or opens a
 * fragment by class name in EasyMainActivity (the older version's, busintelligentonline, in its
 * ManagerActivity); a second word "phone:password" starts it logged in. It prints the texts on
 * screen and writes target/start/screen.png.
 * Not a test: JUnit only hosts the Robolectric sandbox.
 */
package com.vellarex.start;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity;
import com.vellarex.datong.intelligence.travel.modular.LoadingActivity;
import com.vellarex.datong.intelligence.travel.modular.MainActivity;
import com.vellarex.ibd.base.model.bean.realtimebus.UserPhoneLoginBean;
import com.vellarex.ibd.base.model.cache.UserLoginCache;
import com.vellarex.ibd.base.model.easy.EasyMainActivity;
import com.vellarex.ibd.base.model.http.HttpServicesKt;
import com.vellarex.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class Start {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    /**
     * Android's part, which Robolectric only records: creates (once) and starts each service that
     * the app asked to start, and destroys each one that it asked to stop.
     */
    public static void hostServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
    }

    public static void main(String[] args) {
        // The sandbox loads this class again, so the argument travels as a system property.
        System.setProperty("start.target", args.length > 0 ? args[0] : "");
        System.setProperty("start.login", args.length > 1 ? args[1] : "");
        System.setProperty("robolectric.graphicsMode", "NATIVE");
        StubServer.start(18080);
        Result result = JUnitCore.runClasses(App.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        @Test
        public void start() throws Exception {
            String target = System.getProperty("start.target", "");
            String login = System.getProperty("start.login", "");
            if (!login.isEmpty()) logIn(login);
            Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            // The splash waits for its ad, then opens the main screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity shown = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            settle();
            // A first start covers the screen with the guide image until it is tapped.
            ViewGroup content = shown.findViewById(android.R.id.content);
            View guide = content.getChildAt(content.getChildCount() - 1);
            if (guide instanceof android.widget.ImageView) guide.performClick();
            int tab = tabId(target);
            if (tab != 0) {
                ((BottomNavigationView) shown.findViewById(R.id.nav_view)).setSelectedItemId(tab);
            } else if (!target.isEmpty() && Activity.class.isAssignableFrom(Class.forName(target))) {
                shown = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), new Intent()).setup().get();
            } else if (!target.isEmpty()) {
                // The older version's screens open in its own host, ManagerActivity, as they open each other.
                Class<? extends Activity> host = target.startsWith("com.vellarex.busintelligentonline.")
                        ? ManagerActivity.class : EasyMainActivity.class;
                Intent intent = new Intent(shown, host)
                        .putExtra("className", target).putExtra("title", target.substring(target.lastIndexOf('.') + 1));
                shown = Robolectric.buildActivity(host, intent).setup().get();
            }
            settle();
            System.out.println("== " + shown.getClass().getSimpleName() + (loading.isFinishing() ? " (splash finished)" : ""));
            printTexts(shown.getWindow().getDecorView());
            screenshot(shown.getWindow().getDecorView());
        }

        /** "phone:password": logged in by the app's own login call before it starts, as a saved login is. */
        private static void logIn(String login) {
            String[] p = login.split(":", 2);
            UserLoginCache.setUserInfo(HttpServicesKt.getUserApiService()
                    .userLogin(new UserPhoneLoginBean(p[0], p.length > 1 ? p[1] : "")).blockingFirst().getData());
        }

        private static int tabId(String name) {
            switch (name) {
                case "travel": return R.id.navigation_travel;
                case "lead": return R.id.navigation_lead;
                case "news": return R.id.navigation_news;
                case "user": return R.id.navigation_user;
                default: return 0;
            }
        }

        /** Lets the app's requests to the server stand-in come back, and runs the services it starts. */
        private static void settle() throws Exception {
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                hostServices();
            }
        }

        private static void printTexts(View view) {
            if (!view.isShown()) return;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0
                    && view.getGlobalVisibleRect(new Rect())) {
                System.out.println("  " + ((TextView) view).getText());
            }
        }

        private static void screenshot(View decor) throws Exception {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/start/screen.png").getAbsoluteFile();
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out);
        }
    }
}
