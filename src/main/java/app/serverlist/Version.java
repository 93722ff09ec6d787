/*
 * Immutable release entry with value equality across all five fields. It is shown by the adapter,
 * filtered by the search watcher and built by the release parser.
 */
package app.serverlist;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class Version {
    public final String description;
    public final String downloadUrl;
    public final int version;
    public final String versionName;
    public final String title;

    public Version(String description, String downloadUrl, int version, String versionName, String title) {
        // description and title must be non-null, while downloadUrl and versionName may be null.
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(title, "title");
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.version = version;
        this.versionName = versionName;
        this.title = title;
    }

    @Override
    public final boolean equals(Object other) {
        // Two entries are equal only when all five fields match, with null fields compared safely.
        if (this == other) {
            return true;
        }
        if (!(other instanceof Version)) {
            return false;
        }
        Version version = (Version) other;
        if (!Intrinsics.areEqual(this.description, version.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.downloadUrl, version.downloadUrl)) {
            return false;
        }
        if (this.version != version.version) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionName, version.versionName)) {
            return false;
        }
        return Intrinsics.areEqual(this.title, version.title);
    }

    @Override
    public final int hashCode() {
        // description and title have hashCode() called directly and rely on the constructor
        // checks. The nullable fields go through Objects.hashCode.
        int hash = (this.description.hashCode() * 31 + Objects.hashCode(this.downloadUrl)) * 31;
        // Folds the fields in declaration order with factor 31, the same fields equals compares,
        // so equal entries always hash alike.
        return this.title.hashCode() + ((Integer.hashCode(this.version) + hash) * 31 + Objects.hashCode(this.versionName)) * 31;
    }

    @Override
    public final String toString() {
        // Prints every field by name; null ones print as "null".
        return new StringBuilder("Version(description=").append(this.description).append(", downloadUrl=").append(this.downloadUrl)
                .append(", version=").append(this.version).append(", versionName=").append(this.versionName).append(", title=").append(this.title).append(")").toString();
    }
}
