/*
 * Turns a JSON array of release objects into Version entries and appends them to a list that other
 * code shares. Each release needs a non-empty "assets" array with a matching download URL. Its
 * tag_name is converted to a version code, with 0 when conversion fails. The result is then
 * filtered by the releases URL and added under a lock on the list. invoke creates a copy that
 * holds the same array and list, runs it once and returns Unit. A missing "assets", "name", "body"
 * or URL key throws, which stops the loop, but entries added before it stay in the list.
 */
package app.serverlist;

import android.util.Log;

import app.editor.UpdateChecker;
import app.versions.UpdateUrl;

import java.util.ArrayList;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReleaseParser extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The parsed releases, normally the output of ReleaseDownloader.
     */
    public final JSONArray releases;
    /**
     * Shared with the search watcher, which reads it while holding the same monitor this class
     * locks when adding.
     */
    public final ArrayList versions;

    public ReleaseParser(JSONArray releases, ArrayList versions, Continuation continuation) {
        super(2, continuation);
        this.releases = releases;
        this.versions = versions;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReleaseParser(releases, versions, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ReleaseParser parser = (ReleaseParser) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return value is dropped, so callers always get Unit.
        parser.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Unit unit = Unit.INSTANCE;
            ResultKt.throwOnFailure(result);
            int releaseLength = releases.length();

            for (int i = 0; i < releaseLength; i++) {
                JSONObject releaseObj = releases.getJSONObject(i);
                JSONArray assetsArray = releaseObj.getJSONArray("assets");

                if (assetsArray.length() != 0) {
                    int assetLength = assetsArray.length();

                    String downloadUrl = null;

                    // Only the first asset whose URL contains one of the two file names is
                    // used; later assets are ignored.
                    for (int j = 0; j < assetLength; j++) {
                        String assetUrl = assetsArray.getJSONObject(j).getString("browser_download_url");
                        // getString throws when the key is missing, so a release whose assets lack
                        // "browser_download_url" aborts the whole parse here.
                        Intrinsics.checkNotNull(assetUrl);

                        if (assetUrl.contains("PocketMine-MP.phar") || assetUrl.contains("BetterAltay.phar")) {
                            downloadUrl = assetsArray.getJSONObject(j).getString("browser_download_url");
                            // Logs each chosen URL at error level with an "e" appended.
                            Log.e("dfhgzjghjghjh", downloadUrl + "e");
                            break;
                        }
                    }

                    // A release with assets but no matching file name is skipped without a log
                    // entry.
                    if (downloadUrl != null) {
                        String releaseTitle = releaseObj.getString("name");
                        String releaseDescription = releaseObj.getString("body");
                        int releaseVersion;
                        // Starts as Unit and becomes a Result.Failure only in the catch below. The
                        // later instanceof check then repeats the zero the catch already set.
                        Object versionResult = unit;

                        // A tag_name that does not parse as a version code gives version 0 instead of failing.
                        try {
                            String tagName = releaseObj.getString("tag_name");
                            Intrinsics.checkNotNullExpressionValue(tagName, "getString(...)");
                            // A missing tag_name also lands in the catch, but the second read
                            // below then throws again and aborts the parse.
                            releaseVersion = UpdateChecker.versionCode(tagName);
                        } catch (Throwable e) {
                            versionResult = ResultKt.createFailure(e);
                            releaseVersion = 0;
                        }

                        if (versionResult instanceof Result.Failure) {
                            releaseVersion = 0;
                        }

                        // For the one releases URL compared here, a release is kept only when
                        // its version string starts with "5". Any other URL keeps every
                        // release that has an asset.
                        if (UpdateUrl.url.equals("https://api.github.com/repos/pmmp/PocketMine-MP/releases?per_page=50") && !String.valueOf(releaseVersion).startsWith("5")) {
                            // Release is left out of the list for this releases URL
                        } else {
                            String tagName = releaseObj.getString("tag_name");
                            Intrinsics.checkNotNullExpressionValue(tagName, "getString(...)");
                            // Argument order is description, URL, code, tag as versionName, and
                            // name as title.
                            Version version = new Version(releaseDescription, downloadUrl, releaseVersion, tagName, releaseTitle);
                            // Locking the list keeps the search watcher from iterating it while an
                            // entry is appended.
                            synchronized (versions) {
                                versions.add(version);
                            }
                        }
                    }
                }
            }

            return unit;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
