/*
 * Launches every activity that answers the app's MAIN/LAUNCHER intent under Robolectric, draws
 * each one's window into a bitmap and saves it as a PNG. Native graphics mode makes drawing
 * produce real pixels. Each screen is taken to its resumed state by setup() before it is drawn,
 * and the file name comes from the activity's class name.
 */
package com.welvivex.cafeandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric, its host. It opens every launcher entry that the
 * manifest declares and writes a PNG of each screen to target/screens/. Not part of the test run:
 * `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Device.install();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Only activities whose intent filters match this package's launcher intent are returned;
		// if none match, no file is written.
		List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		File dir = new File("target/screens");
		// The result of mkdirs is ignored, so a directory left by an earlier run is reused.
		dir.mkdirs();
		for (ResolveInfo entry : entries) {
			String name = entry.activityInfo.name;
			Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
					.setup().get();
			View view = activity.getWindow().getDecorView();
			// The size comes from the decor view as setup() laid it out.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// Keeps the last two dot-separated parts of the class name, so a.b.c.D becomes
			// c.D.png; a name with a single dot, such as a.b, is kept whole.
			File png = new File(dir, name.substring(name.lastIndexOf('.', name.lastIndexOf('.') - 1) + 1) + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(name + " -> " + png);
		}
	}
}
