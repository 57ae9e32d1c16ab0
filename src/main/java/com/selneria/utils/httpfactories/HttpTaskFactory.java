/*
 * Builds configured HTTP tasks for the web-service helper library: each task targets one fixed
 * host, takes a request object and a command path, and carries a header list describing this
 * device. runFileListTask is the public entry and goes through httpGetTask, which attaches headers
 * from getBasicHeader, which in turn calls getUserAgent. Headers are rebuilt from the listener's
 * context for every task, so the token, device and version values are read when the task is
 * created.
 */
package com.selneria.utils.httpfactories;

import android.content.Context;
import android.os.Build;

import com.zentedor.webservicehelper.HttpRetrieverFactory;
import com.zentedor.webservicehelper.HttpRetrieverListener;
import com.zentedor.webservicehelper.tasks.HttpRetrieverTask;
import com.selneria.FshdAPI;
import com.selneria.datahelpers.DeviceDataHelper;
import com.selneria.model.requests.FileListRequest;
import com.selneria.pushnotification.GoogleCloudMsgDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;

public class HttpTaskFactory {
	
	/**
	 * Creates the file-list GET and starts it at once, returning the already running task to the
	 * caller.
	 */
	public static HttpRetrieverTask<FileListRequest> runFileListTask(HttpRetrieverListener listener) {
		HttpRetrieverTask<FileListRequest> httpGetTask = httpGetTask(listener, new FileListRequest(), FshdAPI.GET_FILE_LIST);
		httpGetTask.executeConcurrent();
		return httpGetTask;
	}
	
	/**
	 * The list order is push token, hardware address, device id, then the composed User-Agent;
	 * each value is read from a helper at call time.
	 */
	private static List<BasicHeader> getBasicHeader(Context context) {
		List<BasicHeader> headers = new ArrayList<BasicHeader>();
		String pushToken = GoogleCloudMsgDataHelper.getRegistrationId(context, "");
		String hwAddr = DeviceDataHelper.getMACAddress(context);
		String deviceId = DeviceDataHelper.getDeviceId(context);
		String userAgent = getUserAgent(context);
		
		headers.add(new BasicHeader("pushToken", pushToken));
		headers.add(new BasicHeader("hwAddr", hwAddr));
		headers.add(new BasicHeader("devID", deviceId));
		headers.add(new BasicHeader("User-Agent", userAgent));
		
		return headers;
	}
	
	private static String getUserAgent(Context context) {
		String appVersion = DeviceDataHelper.getAppVersion(context);
		String androidVersion = Build.VERSION.RELEASE;
		String manufacturer = Build.MANUFACTURER; 
		String model = Build.MODEL;
		String deviceName = manufacturer + " " + model;
		String screenDimension = DeviceDataHelper.getScreenDimension(context);
		
		// For app version 2.1 on Android 10, the result has the shape FSHDAndroid/2.1 Android/10
		// (Model/<manufacturer> <model>) Screen/<screen value>.
		return String.format("FSHDAndroid/%s Android/%s (Model/%s) Screen/%s", appVersion, androidVersion, deviceName, screenDimension);
	}
	
	private static <T> HttpRetrieverTask<T> httpGetTask(HttpRetrieverListener listener, T object, String command) {
		HttpRetrieverTask<T> httpTask = HttpRetrieverFactory.httpGetTask(listener, object, "https://webapp.example", command);
		httpTask.setOptionalHeaders(getBasicHeader(listener.getContext()));
		return httpTask;
	}
	
	private static <T> HttpRetrieverTask<T> httpPostTask(HttpRetrieverListener listener, T object, String command) {
		HttpRetrieverTask<T> httpTask = HttpRetrieverFactory.httpPostTask(listener, object, "https://webapp.example", command);
		httpTask.setOptionalHeaders(getBasicHeader(listener.getContext()));
		return httpTask;
	}
}
