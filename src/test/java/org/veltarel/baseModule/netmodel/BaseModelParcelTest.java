/*
 * Writes a KfBean into a Parcel and reads it back through KfBean.CREATOR, checking that a string,
 * two ints and a null field come through unchanged.
 */
package org.veltarel.baseModule.netmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.bean.KfBean;

@RunWith(RobolectricTestRunner.class)
public class BaseModelParcelTest {

    @Test
    public void beanFieldsSurviveParcelRoundTrip() {
        KfBean bean = new KfBean();
        bean.name = "desk";
        bean.is_vip = 1;
        bean.sort = 7;
        bean.color = null;

        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0; reading from the end of the written data would
        // find nothing.
        parcel.setDataPosition(0);
        KfBean copy = KfBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("desk", copy.name);
        assertEquals(1, copy.is_vip);
        assertEquals(7, copy.sort);
        // A null string field must come back null, not as an empty string.
        assertNull(copy.color);
    }
}
