/*
 * Copies a VSCommonItem into and out of an Android Parcel, field by field, with read and write
 * mirroring one another. write emits an identity number first and then every field in a fixed
 * order. read consumes the same sequence, so any field that is added or moved must change both
 * methods the same way. An IdentityCollection shared across one call lets a repeated instance be
 * written once and afterwards only as its number. The wrapper methods start a new collection for
 * each top-level call and hand the work to these static methods.
 */
package com.lanvafen.v8launcher.vsdata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VSCommonItem$$Parcelable implements Parcelable, ParcelWrapper<VSCommonItem> {
    public static final VSCommonItem$$Parcelable$Creator$$1 CREATOR = new VSCommonItem$$Parcelable$Creator$$1();
    private VSCommonItem item;

    public VSCommonItem$$Parcelable(VSCommonItem item) {
        this.item = item;
    }

    /**
     * Reads in exactly the order write wrote: identity, flag, css, seven strings, first array,
     * three strings, second array, download count, jump_css.
     */
    public static VSCommonItem read(Parcel parcel, IdentityCollection identityCollection) {
        String[] configurationPictures = null;
        boolean hotTag = true;
        VSCommonItem item;
        int readInt = parcel.readInt();
        // An already known identity refers to an instance read earlier in this parcel.
        if (identityCollection.containsKey(readInt)) {
            // A reserved but unfilled slot means the instance is still being built, so reading
            // stops rather than return an incomplete object.
            if (identityCollection.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            item = (VSCommonItem) identityCollection.get(readInt);
        } else {
            // The new item is registered before its fields are read, so a later reference to the
            // same identity returns this object instead of rebuilding it.
            int reservation = identityCollection.reserve();
            item = new VSCommonItem();
            identityCollection.put(reservation, item);
            // Booleans travel as ints: 1 gives true, and any other value, such as 0, gives false.
            if (parcel.readInt() != 1) {
                hotTag = false;
            }
            item.isHotTag = hotTag;
            item.css = parcel.readInt();
            item.downloadUrl = parcel.readString();
            item.icon = parcel.readString();
            item.title = parcel.readString();
            item.bigPicture = parcel.readString();
            item.content = parcel.readString();
            item.size = parcel.readString();
            item.webUrl = parcel.readString();
            int detailImagesLength = parcel.readInt();
            // A negative length stands for a null array, since write emits -1 for null; for
            // example -1 yields null, while 2 yields an array filled by the next two strings.
            String[] detailImages = detailImagesLength < 0 ? null : new String[detailImagesLength];
            for (int i = 0; i < detailImagesLength; i++) {
                detailImages[i] = parcel.readString();
            }
            item.detailImages = detailImages;
            item.approvingCount = parcel.readString();
            item.id = parcel.readString();
            item.packageName = parcel.readString();
            // readInt is reused for the second array length, because the identity it held is no
            // longer needed.
            readInt = parcel.readInt();
            if (readInt >= 0) {
                configurationPictures = new String[readInt];
                for (int i = 0; i < readInt; i++) {
                    configurationPictures[i] = parcel.readString();
                }
            }
            item.configurationPictures = configurationPictures;
            item.downloadCount = parcel.readString();
            item.jump_css = parcel.readInt();
        }
        return item;
    }

    /**
     * An item already in the collection is written as its number alone; otherwise the key returned
     * by put is written, followed by every field.
     */
    public static void write(VSCommonItem item, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(item);
        // Instances already written are only referenced by their identity.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(item));
        parcel.writeInt(item.isHotTag ? 1 : 0);
        parcel.writeInt(item.css);
        parcel.writeString(item.downloadUrl);
        parcel.writeString(item.icon);
        parcel.writeString(item.title);
        parcel.writeString(item.bigPicture);
        parcel.writeString(item.content);
        parcel.writeString(item.size);
        parcel.writeString(item.webUrl);
        // -1 marks a null array so read can tell it from an empty one, which is written as length
        // 0 with no strings after it.
        if (item.detailImages == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(item.detailImages.length);
            for (String detailImage : item.detailImages) {
                parcel.writeString(detailImage);
            }
        }
        parcel.writeString(item.approvingCount);
        parcel.writeString(item.id);
        parcel.writeString(item.packageName);
        if (item.configurationPictures == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(item.configurationPictures.length);
            for (String picture : item.configurationPictures) {
                parcel.writeString(picture);
            }
        }
        parcel.writeString(item.downloadCount);
        parcel.writeInt(item.jump_css);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public VSCommonItem getParcel() {
        return this.item;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new collection per call means identities are never shared between separate
        // writeToParcel calls.
        write(this.item, parcel, flags, new IdentityCollection());
    }
}
