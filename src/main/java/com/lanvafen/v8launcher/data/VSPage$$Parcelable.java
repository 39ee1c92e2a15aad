/*
 * Wraps a VSPage for Android parceling using Parceler's identity scheme. write emits an identity
 * key and then the seven int fields, and read consumes the same key and fields in the same order,
 * so the two field orders must change together. An IdentityCollection shared across one read or
 * one write lets a page referenced twice be written once and restored as the same object.
 */
package com.lanvafen.v8launcher.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VSPage$$Parcelable implements Parcelable, ParcelWrapper<VSPage> {
    public static final VSPageParcelableCreator CREATOR = new VSPageParcelableCreator();
    private VSPage page;

    public VSPage$$Parcelable(VSPage page) {
        this.page = page;
    }

    public static VSPage read(Parcel parcel, IdentityCollection identityMap) {
        // The first int is the identity key that write emitted.
        int identity = parcel.readInt();
        /*an instance already read is reused*/
        if (identityMap.containsKey(identity)) {
            // A slot that is reserved but not yet filled means the page was asked for again while
            // it was still being built, which cannot be resolved.
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (VSPage) identityMap.get(identity);
        }

        // The new page fills its reserved slot before any field is read, so a later reference to
        // this identity in the same parcel returns this object.
        int reservation = identityMap.reserve();
        VSPage page = new VSPage();
        identityMap.put(reservation, page);
        // The order here mirrors write: row_start, page_total, row_total, page, page_size,
        // page_previous, page_next. Swapping two lines silently swaps the values.
        page.row_start = parcel.readInt();
        page.page_total = parcel.readInt();
        page.row_total = parcel.readInt();
        page.page = parcel.readInt();
        page.page_size = parcel.readInt();
        page.page_previous = parcel.readInt();
        page.page_next = parcel.readInt();
        return page;

    }

    public static void write(VSPage page, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for a page not yet written in this collection. For a repeat, only its
        // key goes out, and read returns the first instance.
        int key = identityMap.getKey(page);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }

        parcel.writeInt(identityMap.put(page));
        parcel.writeInt(page.row_start);
        parcel.writeInt(page.page_total);
        parcel.writeInt(page.row_total);
        parcel.writeInt(page.page);
        parcel.writeInt(page.page_size);
        parcel.writeInt(page.page_previous);
        parcel.writeInt(page.page_next);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public VSPage getParcel() {
        return this.page;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh collection per call means identity sharing covers only this one write.
        write(this.page, parcel, flags, new IdentityCollection());
    }
}
