/*
 * trackBackgroundWork sends AsyncTasks to a thread pool and counts them, and finishBackgroundWork
 * later polls that count with the main looper until both are quiet, so tests call the first before
 * starting an activity and the second after it. The other members set the state around a test: no
 * network, a closed database, a running StubServer, and a class loader whose org.apache.http
 * classes come from HttpClient.
 */
package com.selneria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.selneria.datahelpers.db.DatabaseRepo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Waits for the app's AsyncTasks, switches the network off, closes the shared page store between
 * tests and runs the stand-in server (stubs/server.py) on 127.0.0.1:443 and :80.
 */
public final class AppTestSupport {
	/**
	 * A cached pool makes a new thread when none is free, so no task waits behind another.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	/**
	 * Tasks handed to the pool and not yet done; it is static, so every test in the JVM shares it.
	 */
	private static final AtomicInteger PENDING = new AtomicInteger();

	/** Runs AsyncTasks on a pool whose work finishBackgroundWork() can wait for; call before each test. */
	public static void trackBackgroundWork() {
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			// Counting before queuing means finishBackgroundWork never sees zero before the worker
			// has started.
			PENDING.incrementAndGet();
			POOL.execute(() -> {
				try {
					task.run();
				} finally {
					// The finally keeps the count right when a task throws.
					PENDING.decrementAndGet();
				}
			});
		});
	}

	/** Idles the main looper until no task runs and nothing is posted. */
	public static void finishBackgroundWork() throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Up to 1000 rounds with 20 ms sleeps, about 20 seconds, before the test fails.
		for (int i = 0; i < 1000; i++) {
			// Idling runs what the tasks posted back to the main thread, which may start more
			// tasks, so both conditions are checked again each round.
			main.idle();
			if (PENDING.get() == 0 && main.isIdle()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("background work did not finish");
	}

	public static void goOffline() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network, ConnectionUtil.isInternetEnabled returns false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The repo is a process-wide singleton: release what a test left open. */
	public static void closeDatabase() {
		// Checking first lets this run after tests that never opened the database.
		if (DatabaseRepo.getInstance().isOpen()) {
			DatabaseRepo.getInstance().close();
		}
	}

	/**
	 * Takes org.apache.http from HttpClient alone. android-all holds a few of its classes, whose
	 * SSLSocketFactory HttpClient can't use for https. Robolectric tells sandboxes apart by the
	 * classes, not the packages, left out, so that class is named too.
	 */
	public static final class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.")
					.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
		}
	}

	public static final class StubServer implements Closeable {
		private final File mLog;
		private final Process mProcess;

		public StubServer(String siteFolder) throws IOException, InterruptedException {
			mLog = File.createTempFile("stub-server", ".log");
			mProcess = new ProcessBuilder("python3", "stubs/server.py", siteFolder, "80")
					.redirectErrorStream(true).redirectOutput(mLog).start();
			// Up to 100 connect attempts 50 ms apart, about 5 seconds; the first success means the
			// server listens.
			for (int i = 0; i < 100; i++) {
				try (Socket socket = new Socket("127.0.0.1", 80)) {
					return;
				} catch (IOException e) {
					Thread.sleep(50);
				}
			}
			throw new IOException("stub server did not start: " + log());
		}

		public String log() throws IOException {
			return new String(Files.readAllBytes(mLog.toPath()), StandardCharsets.UTF_8);
		}

		@Override
		public void close() {
			// Waiting for the exit lets the next test bind the same port.
			mProcess.destroy();
			try {
				mProcess.waitFor();
			} catch (InterruptedException e) {
				// The interrupt flag is restored, not swallowed.
				Thread.currentThread().interrupt();
			}
		}
	}
}
