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
        // The version code is made of the digits of the release tag
        StringBuilder sb = new StringBuilder();
        int length = ret.length();
        for (int i = 0; i < length; i++) {
            char charAt = ret.charAt(i);
            if (Character.isDigit(charAt)) {
                sb.append(charAt);
            }
        }
        // Tag "v1.2.10" gives code 1210 and keeps "v1.2.10" as the name. A tag with no digits, or
        // too many for an int, throws NumberFormatException.
        return new UpdateData(Integer.parseInt(sb.toString()), ret);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
    }
}
