/*
 * Walks the app screen by screen under Robolectric. It resolves the activity that answers the
 * launcher intent for the app's package and builds it. It then keeps building whatever activity
 * the current one asked to start, until one starts nothing. Each screen is printed with its class
 * and visible texts, and drawn to a PNG.
 */
package com.android.yy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (run by `mvn test -Dtest=AppStart`, see the README): does Android's part. It starts
 * the stand-in clinic server, launches the launcher activity as Android's launcher would, then
 * each activity that the app asks for; each screen's class and texts are printed and a PNG of it
 * is saved under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// get(0) takes the first match; an app with no launcher activity makes this throw.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(app, info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		for (int screen = 1; activity != null; screen++) {
			// Advances the main looper clock three seconds, so posted and delayed work runs before
			// the screen is captured and its started intent is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			show(activity, screen);
			// Only the first intent the screen started is followed; the loop stops at the first
			// screen that started none.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			activity = intent == null ? null : Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		}
	}

	private static void show(Activity activity, int screen) throws Exception {
		View decor = activity.getWindow().getDecorView();
		System.out.println("Screen " + screen + ": " + activity.getClass().getName() + " " + texts(decor));
		// The bitmap takes the decor view's laid-out size; the class's native graphics mode makes
		// draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The screen number leads the name, so a class met twice still gets two files.
		File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file);
	}
}
