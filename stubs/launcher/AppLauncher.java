/*
 * Stand-in for the device and its launcher: starts the app under Robolectric as a tap on its icon
 * would, and prints what the main screen shows. Run it with stubs/start.sh, not in the test run.
 * The device is online when the stand-in server answers on webapp.example, offline otherwise.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.selneria.AppTestSupport;
import com.selneria.R;
import com.selneria.activities.MainActivity;
import com.selneria.activities.SplashActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestSupport.Runner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		boolean online = serverAnswers();
		if (!online) {
			ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(manager).setActiveNetworkInfo(null);
		}
		System.out.println("Device is " + (online ? "online" : "offline"));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, SplashActivity.class.getName());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		Intent next = waitForStartedActivity(splash.get());
		splash.pause().stop();

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = (WebView) main.get().findViewById(R.id.web_view);
		String url = webView.getUrl();
		System.out.println("URL: " + url);
		String html = new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), "UTF-8");
		System.out.println(html.replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]*>", "")
				.replaceAll("(?m)^\\s*\\n", "").trim());
		main.pause().stop().destroy();
	}

	private static boolean serverAnswers() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("webapp.example", 80), 1000);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
		// Unlike a real launcher, which would leave the splash screen showing, this loop gives up.
		// It tries 1200 times, sleeping 50 ms after each empty try, so it throws after about 60 s
		// of sleep plus the time spent idling the main looper.
		for (int i = 0; i < 1200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(50);
		}
		throw new IllegalStateException("The splash screen started no activity within a minute");
	}
}
