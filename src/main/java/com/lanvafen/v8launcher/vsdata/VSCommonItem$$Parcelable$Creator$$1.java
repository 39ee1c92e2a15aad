/*
 * Creates the parcel wrapper when Android unpacks it: each read starts a fresh identity
 * collection, so identity numbers match only within that one parcel payload.
 */
package com.lanvafen.v8launcher.vsdata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class VSCommonItem$$Parcelable$Creator$$1 implements Parcelable.Creator<VSCommonItem$$Parcelable> {
    @Override
    public VSCommonItem$$Parcelable createFromParcel(Parcel parcel) {
        return new VSCommonItem$$Parcelable(VSCommonItem$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public VSCommonItem$$Parcelable[] newArray(int size) {
        return new VSCommonItem$$Parcelable[size];
    }
}
