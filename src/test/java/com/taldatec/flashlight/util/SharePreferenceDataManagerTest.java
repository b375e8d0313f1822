/*
 * Checks that every typed setter and getter of SharePreferenceDataManager round-trips its value
 * within a named preferences file, and that a missing key gives back the default passed in. Values
 * written to one file name are not visible under another.
 */
package com.taldatec.flashlight.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SharePreferenceDataManagerTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void typedValuesSurviveInTheirFileAndDefaultOtherwise() {
		// Before anything is written, the defaults 7 and "none" come back.
		assertEquals(7, SharePreferenceDataManager.getInt(ctx, "settings", "count", 7));
		assertEquals("none", SharePreferenceDataManager.getString(ctx, "settings", "name", "none"));

		SharePreferenceDataManager.setInt(ctx, "settings", "count", 3);
		// 1L << 40 is 1099511627776, beyond int range, so any truncation to int would fail the
		// later check.
		SharePreferenceDataManager.setLong(ctx, "settings", "time", 1L << 40);
		SharePreferenceDataManager.setString(ctx, "settings", "name", "torch");
		SharePreferenceDataManager.setFloat(ctx, "settings", "ratio", 0.5f);
		SharePreferenceDataManager.setStringSet(ctx, "settings", "tags", Collections.singleton("sos"));

		assertEquals(3, SharePreferenceDataManager.getInt(ctx, "settings", "count", 7));
		assertEquals(1L << 40, SharePreferenceDataManager.getLong(ctx, "settings", "time", 0L));
		assertEquals("torch", SharePreferenceDataManager.getString(ctx, "settings", "name", "none"));
		// The delta of 0 demands an exact match, which works because 0.5 is exact in binary.
		assertEquals(0.5f, SharePreferenceDataManager.getFloat(ctx, "settings", "ratio", 0f), 0f);
		assertEquals(Collections.singleton("sos"),
				SharePreferenceDataManager.getStringSet(ctx, "settings", "tags", Collections.<String>emptySet()));
		// Another file does not see them.
		assertEquals(7, SharePreferenceDataManager.getInt(ctx, "other", "count", 7));
		// A null default must be returned as null, not replaced with an empty set.
		assertNull(SharePreferenceDataManager.getStringSet(ctx, "other", "tags", null));
	}
}
