/*
 * Checks that LoadingPrefs and CommonCache each round-trip their own values and that a key written
 * through one is not found through the other. setUp initializes MmkvCache with the application
 * before each test, ahead of any store access.
 */
package org.ellalix.cache.store;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.loading.prefs.LoadingPrefs;

/** Stores of MmkvHelper each keep their own MMKV file ("loading", "common"). */
@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Before
    public void setUp() {
        MmkvCache.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valueComesBack() {
        LoadingPrefs.setTip("tip-1");
        LoadingPrefs.setDailyTime(42L);
        assertEquals("tip-1", LoadingPrefs.getTip());
        assertEquals(42L, LoadingPrefs.getDailyTime());
    }

    @Test
    public void valueDoesNotLeakIntoAnotherStore() {
        LoadingPrefs.setTip("tip-1");
        CommonCache.setAppChannel("channel-1");
        // Each store's raw key is looked up in the other store, and the supplied default must come
        // back; then both real values must still read back.
        assertEquals("", CommonCache.getInstance().getString("t_i_p", ""));
        assertEquals("", LoadingPrefs.getInstance().getString("app_channel", ""));
        assertEquals("channel-1", CommonCache.getAppChannel());
        assertEquals("tip-1", LoadingPrefs.getTip());
    }
}
