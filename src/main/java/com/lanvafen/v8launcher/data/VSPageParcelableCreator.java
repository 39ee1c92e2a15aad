/*
 * Android's Parcelable creator for VSPage$$Parcelable; createFromParcel and newArray simply
 * delegate to readPage and newPageArray.
 */
package com.lanvafen.v8launcher.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class VSPageParcelableCreator implements Parcelable.Creator<VSPage$$Parcelable> {
    public VSPage$$Parcelable readPage(Parcel parcel) {
        // A fresh IdentityCollection per read lets Parceler resolve an object referenced several
        // times in this parcel to one instance.
        return new VSPage$$Parcelable(VSPage$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
    }

    public VSPage$$Parcelable[] newPageArray(int size) {
        return new VSPage$$Parcelable[size];
    }

    @Override
    public VSPage$$Parcelable createFromParcel(Parcel parcel) {
        return readPage(parcel);
    }

    @Override
    public VSPage$$Parcelable[] newArray(int size) {
        return newPageArray(size);
    }
}
