/*
 * Drives screens by hand inside Robolectric against a live server named by babyshow.server,
 * optionally signing in first through the real Login screen. Each class in -Dlaunch is started in
 * turn, only the last one receiving the -Dextras pairs, and after each start the main looper is
 * pumped so server answers and images can land. The last screen's visible texts are printed
 * depth-first, every activity it asked to start is listed, and its decor view is drawn into
 * target/screen.png. It asserts nothing, so it passes unless something throws.
 */
package com.pellarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pellarel.babyshow.R;
import com.pellarel.register.Login;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app's screens in Robolectric: mvn -B test -Dtest=Launch -Dbabyshow.server=http://127.0.0.1:8080
 * [-Dlaunch=class,class] [-Dextras=k=v;k=v] [-Dlogin=name:password]. Prints the screen's texts and
 * saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

	@Test
	public void launch() throws Exception {
		String login = System.getProperty("login", "");
		// The login value is split at its first colon: "ann:pa:ss" gives name "ann" and password
		// "pa:ss".
		if (!login.isEmpty()) {
			Activity activity = Robolectric.buildActivity(Login.class).setup().get();
			((EditText) activity.findViewById(R.id.login_name)).setText(login.substring(0, login.indexOf(':')));
			((EditText) activity.findViewById(R.id.login_password)).setText(login.substring(login.indexOf(':') + 1));
			activity.findViewById(R.id.login_button).performClick();
			waitForAnswers();
			// Login finishes itself only on a successful answer, so isFinishing tells the two
			// outcomes apart once the wait has let the answer arrive.
			System.out.println(activity.isFinishing() ? "signed in" : "sign-in refused");
		}
		// Without -Dlaunch the post bar screen is opened.
		String[] names = System.getProperty("launch", "com.pellarel.postbar.PostBarActivity").split(",");
		Activity activity = null;
		for (int i = 0; i < names.length; i++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(names[i].trim()));
			if (i == names.length - 1) {
				// An entry "a=b=c" puts key "a" with value "b=c"; entries without '=', including
				// the empty string from an unset property, are skipped.
				for (String extra : System.getProperty("extras", "").split(";")) {
					if (extra.contains("=")) {
						intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
					}
				}
			}
			// Each class gets its own fresh activity; earlier ones in the chain are not what
			// starts the next, so they run only for their side effects.
			activity = Robolectric.buildActivity(Class.forName(names[i].trim()).asSubclass(Activity.class), intent).setup().get();
			waitForAnswers();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
		printTexts(root);
		// getNextStartedActivity pops one intent per call, so this loop drains the whole queue.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("== started " + started.getComponent().getClassName());
		}
		// The bitmap takes the laid-out decor view's size, fixed by the w360dp-h640dp qualifier;
		// NATIVE graphics mode makes draw paint real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== saved target/screen.png");
	}

	// 等服务器的回答和图片到达
	private static void waitForAnswers() throws InterruptedException {
		// Waits a fixed 3 s of real time (30 × 100 ms) instead of polling a condition, advancing
		// the looper clock 20 ms per pass so posted callbacks run.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static void printTexts(View view) {
		// isShown also checks ancestors, so a hidden view skips its whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
