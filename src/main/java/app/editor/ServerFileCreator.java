/*
 * Rebuilds a ServerFile from a Parcel by reading, in order, an int flag, a string, a serialized
 * File and two more int flags. This order has to match the order in which the fields were written,
 * and any non-zero int counts as true.
 */
package app.editor;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class ServerFileCreator implements Parcelable.Creator<ServerFile> {
    @Override
    public final ServerFile createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return new ServerFile(parcel.readInt() != 0, parcel.readString(), (File) parcel.readSerializable(), parcel.readInt() != 0, parcel.readInt() != 0);
    }

    @Override
    public final ServerFile[] newArray(int size) {
        return new ServerFile[size];
    }
}
