package app.editor;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateChecker implements UpdateCallback {
    public static final UpdateData parseVersion(String msg) throws IOException, JSONException {
        // The input must be a non-empty JSON array. Only the first element's tag_name is used.
        String ret = new JSONArray(msg).getJSONObject(0).getString("tag_name");
        Intrinsics.checkNotNull(ret);
        // The version code is made of the digits and dots of the release tag
        StringBuilder sb = new StringBuilder();
        int length = ret.length();
        for (int i = 0; i < length; i++) {
            char charAt = ret.charAt(i);
            if (Character.isDigit(charAt) || charAt == '.') {
                sb.append(charAt);
            }
        }
        // Tag "v1.2.10" gives code 1002010 and keeps "v1.2.10" as the name. A tag with no digits
        // throws NumberFormatException.
        return new UpdateData(versionCode(sb.toString()), ret);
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
