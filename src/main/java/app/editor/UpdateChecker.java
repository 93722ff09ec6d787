package app.editor;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateChecker implements UpdateCallback {
    public static final UpdateData parseVersion(String json) throws IOException, JSONException {
        // The input must be a non-empty JSON array. Only the first element's tag_name is used.
        String tagName = new JSONArray(json).getJSONObject(0).getString("tag_name");
        Intrinsics.checkNotNull(tagName);
        // The version code is made of the digits and dots of the release tag
        StringBuilder digits = new StringBuilder();
        int length = tagName.length();
        for (int i = 0; i < length; i++) {
            char c = tagName.charAt(i);
            if (Character.isDigit(c) || c == '.') {
                digits.append(c);
            }
        }
        // Tag "v1.2.10" gives code 1002010 and keeps "v1.2.10" as the name. A tag with no digits
        // throws NumberFormatException.
        return new UpdateData(versionCode(digits.toString()), tagName);
    }

    /**
     * The code of a version such as "1.2.10": each number weighs 1000 times the next, so that codes
     * order as versions do (1.3.0 gives 1003000, above 1.2.10's 1002010). A part that is no number
     * throws NumberFormatException.
     */
    public static int versionCode(String version) {
        int code = 0;
        for (String part : version.split("\\.")) {
            code = code * 1000 + Integer.parseInt(part);
        }
        return code;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
    }
}
