/*
 * Round-trips a VSPage through a Parcel with Parceler. Wrapping must yield the VSPage$$Parcelable
 * class, and after writing, the parcel is rewound and read back through that class's CREATOR. Each
 * of the seven page fields must then come back unchanged. Every field gets a different value, so
 * two fields written or read in swapped order would fail an assertion.
 */
package com.lanvafen.v8launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VSPageParcelTest {
    @Test
    public void pageSurvivesAParcelThroughParceler() {
        VSPage page = new VSPage();
        page.row_total = 42;
        page.row_start = 11;
        page.page_size = 10;
        page.page_total = 5;
        page.page_previous = 1;
        page.page = 2;
        page.page_next = 3;

        Parcelable wrapped = Parcels.wrap(page);
        assertSame(VSPage$$Parcelable.class, wrapped.getClass());
        Parcel parcel = Parcel.obtain();
        wrapped.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without rewinding, CREATOR would
        // read past what was written.
        parcel.setDataPosition(0);
        VSPage copy = Parcels.unwrap(VSPage$$Parcelable.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        assertEquals(42, copy.row_total);
        assertEquals(11, copy.row_start);
        assertEquals(10, copy.page_size);
        assertEquals(5, copy.page_total);
        assertEquals(1, copy.page_previous);
        assertEquals(2, copy.page);
        assertEquals(3, copy.page_next);
    }
}
