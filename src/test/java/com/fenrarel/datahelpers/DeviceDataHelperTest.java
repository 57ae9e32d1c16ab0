/*
 * Checks that each storeXIfEmpty call writes its device value only when nothing is stored yet: the
 * first round fills all four values, and after they are overwritten or the phone reports another
 * id, a second round must leave them untouched.
 */
package com.fenrarel.datahelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataHelperTest {
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	private void storeAll() {
		DeviceDataHelper.storeAppVersionIfEmpty(mActivity);
		DeviceDataHelper.storeScreenSizeIfEmpty(mActivity);
		DeviceDataHelper.storeDeviceIdIfEmpty(mActivity);
		DeviceDataHelper.storeMacAddressIfEmpty(mActivity);
	}

	@Test
	public void storesOnceAndKeepsTheStoredValues() {
		// The device id is read through TelephonyManager, which needs READ_PHONE_STATE, so the
		// permission is granted before the phone is made to report 111.
		shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("111");
		storeAll();
		assertEquals("1.0", DeviceDataHelper.getAppVersion(mActivity));
		assertTrue(DeviceDataHelper.getScreenDimension(mActivity).matches("\\d+x\\d+"));
		assertEquals("111", DeviceDataHelper.getDeviceId(mActivity));
		// 02:00:00:00:00:00 is the fixed value Android returns in place of the real hardware
		// address.
		assertEquals("02:00:00:00:00:00", DeviceDataHelper.getMACAddress(mActivity));

		DeviceDataHelper.setAppVersion(mActivity, "0.9");
		DeviceDataHelper.setScreenDimension(mActivity, "1x1");
		DeviceDataHelper.setMACAddress(mActivity, "aa:bb");
		// There is no device id setter here; changing what the phone reports to 222 shows the
		// stored 111 is not read again.
		shadowOf(telephony).setDeviceId("222");
		storeAll();
		assertEquals("0.9", DeviceDataHelper.getAppVersion(mActivity));
		assertEquals("1x1", DeviceDataHelper.getScreenDimension(mActivity));
		assertEquals("111", DeviceDataHelper.getDeviceId(mActivity));
		assertEquals("aa:bb", DeviceDataHelper.getMACAddress(mActivity));
	}
}
