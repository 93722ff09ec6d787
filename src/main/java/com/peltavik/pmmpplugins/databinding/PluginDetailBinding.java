/*
 * Finds every view of the plugin detail screen once, in the constructor, and keeps them in final
 * fields: the text views, the icon, the rating, the tag chips, the version spinner and the web
 * view that shows the plugin page. The screen code sets their content through these fields instead
 * of searching the hierarchy again.
 */
package com.peltavik.pmmpplugins.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.peltavik.pmmpplugins.R;

/** View binding of the plugin detail screen (layout plugin_detail). */
public final class PluginDetailBinding implements ViewBinding {
    private final View rootView;
    public final TextView title;
    public final ImageView icon;
    public final TextView name;
    public final TextView version;
    public final TextView owner;
    public final TextView downloads;
    public final RatingBar rating;
    public final TextView fromToApi;
    public final TextView description;
    public final ChipGroup tagGroup;
    public final Spinner versionSpinner;
    public final TextView apiText;
    public final WebView webView;

    /**
     * Each lookup searches the whole tree under the root by a plugin_detail_ id. A missing id
     * leaves its field null, and if an id appears twice, the first match found is kept.
     */
    private PluginDetailBinding(View rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.plugin_detail_title);
        icon = rootView.findViewById(R.id.plugin_detail_icon);
        name = rootView.findViewById(R.id.plugin_detail_name);
        version = rootView.findViewById(R.id.plugin_detail_version);
        owner = rootView.findViewById(R.id.plugin_detail_owner);
        downloads = rootView.findViewById(R.id.plugin_detail_downloads);
        rating = rootView.findViewById(R.id.plugin_detail_rating);
        fromToApi = rootView.findViewById(R.id.plugin_detail_api);
        description = rootView.findViewById(R.id.plugin_detail_description);
        tagGroup = rootView.findViewById(R.id.plugin_detail_tags);
        versionSpinner = rootView.findViewById(R.id.plugin_detail_versions);
        apiText = rootView.findViewById(R.id.plugin_detail_version_api);
        webView = rootView.findViewById(R.id.plugin_detail_page);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PluginDetailBinding bind(View rootView) {
        // bind never inflates or checks anything; the caller has to pass a root that is already
        // inflated from plugin_detail.
        return new PluginDetailBinding(rootView);
    }
}
