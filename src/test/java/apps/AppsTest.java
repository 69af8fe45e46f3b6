/*
 * Checks each packaged app under Robolectric with one JUnit runner per app name. Apps builds the
 * runner list from APPS, and each App points Robolectric at target/apk/<name>.apk. The tests read
 * the package name from the running application, then load that package's R class by reflection,
 * so an R class for each APK's package must be on the test classpath.
 */
package apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.Runner;
import org.junit.runners.Suite;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Runs each test once for each of the nine apps, under that app's own resource APK. */
@RunWith(AppsTest.Apps.class)
@Config(sdk = 35)
public class AppsTest {
    /**
     * These names only pick the APK file and label the tests; the package itself comes from the
     * APK at run time.
     */
    static final String[] APPS = {"beginner", "tes195823", "rmln", "bestdietapp", "bestprank", "caferacer", "dietapp",
        "jomblo", "wajahbersih"};

    public static class Apps extends Suite {
        public Apps(Class<?> test) throws InitializationError {
            super(test, runners(test));
        }

        /**
         * Runners follow the order of APPS, and a duplicate name would run the same APK twice.
         */
        static List<Runner> runners(Class<?> test) throws InitializationError {
            List<Runner> runners = new ArrayList<>();
            for (String app : APPS) {
                runners.add(new App(test, app));
            }
            return runners;
        }
    }

    static class App extends RobolectricTestRunner {
        final String app;

        App(Class<?> test, String app) throws InitializationError {
            super(test);
            this.app = app;
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = new Properties();
            // The path is relative to the working directory the tests run in.
            properties.setProperty("android_resource_apk", "target/apk/" + app + ".apk");
            return properties;
        }

        @Override
        protected String testName(FrameworkMethod method) {
            // The suffix keeps the nine runs of one method apart, e.g.
            // launcherStartsMainActivity[rmln].
            return method.getName() + "[" + app + "]";
        }
    }

    @Test
    public void committedIdsResolve() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        String app = context.getPackageName();
        int ids = 0;
        // Walks every nested class of R, such as R$drawable, checking that each field maps back to
        // its own type/name and resolves to a value, since getValue throws when it does not.
        for (Class<?> type : Class.forName(app + ".R").getClasses()) {
            for (Field id : type.getFields()) {
                int value = id.getInt(null);
                assertEquals(app + ":" + type.getSimpleName() + "/" + id.getName(), resources.getResourceName(value));
                resources.getValue(value, new TypedValue(), true);
                ids++;
            }
        }
        // This is the total across all R classes, so adding or removing a resource fails this
        // test.
        assertEquals(7, ids);
    }

    @Test
    public void launcherStartsMainActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String app = context.getPackageName();
        PackageManager packages = context.getPackageManager();
        Intent launch = packages.getLaunchIntentForPackage(app);
        // The launch intent is null when the manifest has no launcher activity, and this line then
        // throws.
        Class<? extends Activity> started = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume, so onCreate has set the
        // background before the checks.
        Activity activity = Robolectric.buildActivity(started, launch).setup().get();
        assertEquals(app + ".MainActivity", activity.getClass().getName());
        int name = id(app, "string", "activity_name");
        // The title must come from the manifest label activity_name, not merely match its text.
        assertEquals(name, packages.getActivityInfo(activity.getComponentName(), 0).labelRes);
        assertEquals(context.getString(name), activity.getTitle().toString());
        // This ties the background to the screen resource id instead of comparing pixels.
        assertEquals(id(app, "drawable", "screen"),
            shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals(id(app, "drawable", "icon"), packages.resolveActivity(launch, 0).getIconResource());
    }

    /**
     * For example, id("com.telnetia.rmln", "drawable", "screen") reads the field
     * com.telnetia.rmln.R$drawable.screen.
     */
    static int id(String app, String type, String name) throws Exception {
        return Class.forName(app + ".R$" + type).getField(name).getInt(null);
    }
}
