/*
 * Immutable pair of a numeric version code and the release name it came from, with value equality
 * over both fields.
 */
package app.editor;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateData {
    public final int versionCode;

    public final String versionName;

    public UpdateData(int versionCode, String versionName) {
        // A null name is rejected here, and hashCode depends on that when it calls
        // versionName.hashCode.
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateData)) {
            return false;
        }
        UpdateData that = (UpdateData) other;
        return this.versionCode == that.versionCode && Intrinsics.areEqual(this.versionName, that.versionName);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the code's hash plus the name's hash, built from the same two
        // fields that equals compares.
        int result = Integer.hashCode(this.versionCode) * 31;
        return this.versionName.hashCode() + result;
    }

    @Override
    public final String toString() {
        // For code 1002010 and name "v1.2.10" this yields "UpdateData(versionCode=1002010,
        // versionName=v1.2.10)".
        int versionCode = this.versionCode;
        String versionName = this.versionName;
        StringBuilder sb = new StringBuilder("UpdateData(versionCode=");
        sb.append(versionCode);
        sb.append(", versionName=");
        sb.append(versionName);
        sb.append(")");
        return sb.toString();
    }
}
