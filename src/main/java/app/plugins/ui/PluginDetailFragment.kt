/*
 * Shows one plugin's details from the Bundle arguments: onCreate reads the plugin and its version
 * list, onCreateView inflates and binds the layout, and onViewCreated fills the views, sets up a
 * WebView with JavaScript off, and starts the description fetch. A non-cancelable dialog covers
 * the screen until that fetch coroutine completes. The version spinner and the fetch lambda both
 * get a reference to this fragment.
 */
package app.plugins.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.ShapeAppearanceModel
import com.peltavik.pmmpplugins.R
import com.peltavik.pmmpplugins.databinding.PluginDetailBinding
import com.peltavik.pmmpplugins.plugin.Plugin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PluginDetailFragment : Fragment() {

    /**
     * Set only in onCreate; if arguments is null, this stays unset and the first read in
     * onViewCreated throws.
     */
    lateinit var plugin: Plugin
    /**
     * The entries offered by the version spinner, passed in under the "plugins" key.
     */
    lateinit var pluginVersions : ArrayList<Plugin>

    /**
     * Bound in onCreateView, so it is only valid once the view exists.
     */
    lateinit var pluginBinding : PluginDetailBinding

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // the category argument is required
            it.getString("category")!!

            plugin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The !! makes a missing "plugin" entry throw here instead of later in
                // onViewCreated.
                BundleCompat.getParcelable(it, "plugin", Plugin::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                it.get("plugin") as Plugin
            }

            pluginVersions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and up the typed getter is used, and on older releases the deprecated
                // untyped one; both throw on a missing "plugins" list.
                it.getParcelableArrayList("plugins", Plugin::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableArrayList("plugins")!!
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.plugin_detail, container, false)
        pluginBinding = PluginDetailBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().setTitle(R.string.plugin)
        webView = pluginBinding.webView
        webView.webViewClient = UrlBlockingWebViewClient()
        webView.webChromeClient = WebChromeClient()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Safe browsing needs API 26, so older releases skip it.
            webView.settings.safeBrowsingEnabled = true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Calling setAlgorithmicDarkeningAllowed on a WebView that lacks the feature throws,
            // so support is checked first.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.settings, true)
            }
        }
        webView.settings.javaScriptEnabled = false
        // A transparent background lets the fragment's own background show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT)
        pluginBinding.description.text = plugin.description
        // A plugin without a score throws here.
        pluginBinding.rating.rating = plugin.score!!.toFloat()
        pluginBinding.downloads.text = plugin.downloads.toString()
        pluginBinding.owner.text = plugin.owner
        // For example, version 1.2 shows as "v1.2".
        pluginBinding.version.text = "v${plugin.version}"
        pluginBinding.name.text = plugin.name
        // For example, fromApi "3.0.0" and toApi "4.0.0" show as "3.0.0 to 4.0.0".
        pluginBinding.fromToApi.text = "${plugin.fromApi} to ${plugin.toApi}"
        pluginBinding.title.text = plugin.name.toString()

        // One chip per tag is added in list order, and the chips are display only.
        for (tag in plugin.tags!!) {
            val chip = Chip(requireActivity())
            chip.text = tag
            chip.isClickable = false
            chip.setTextColor(Color.WHITE)
            chip.chipStrokeWidth = 0F
            chip.chipBackgroundColor = ColorStateList.valueOf(chip.resources.getColor(R.color.button_color, chip.context?.theme))
            // A 100 px radius on every corner rounds the ends of each chip.
            chip.shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(100F).build()
            pluginBinding.tagGroup.addView(chip)
        }

        Glide.with(requireContext()).load(plugin.iconUrl).centerCrop().into(pluginBinding.icon)
        // The dialog cannot be dismissed by the user, so only the completion handler closes it.
        val progressDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Loading..")
            .setView(layoutInflater.inflate(R.layout.layout_popup_progress, null, false))
            .setCancelable(false)
            .create()
        progressDialog.show()
        // The URL is read on the main thread before the launch, so a missing value throws here.
        val descriptionUrl = plugin.descriptionUrl!!
        // The page is fetched and parsed on the IO dispatcher. Only the WebView update is posted
        // back to the main thread, since WebView must be touched there.
        // The loading dialog closes when the fetch ends.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(Dispatchers.IO, block = LoadPageLambda(this, descriptionUrl, null) as suspend CoroutineScope.() -> Unit)
            .invokeOnCompletion { progressDialog.cancel() }
        // This cast requires the host activity to be an AppCompatActivity.
        pluginBinding.versionSpinner.adapter = VersionArrayAdapter(requireActivity() as AppCompatActivity, pluginVersions.toTypedArray())
        pluginBinding.versionSpinner.onItemSelectedListener = SpinnerItemListener(this, 0)

        pluginBinding.title.setOnClickListener {
            // Tapping the title returns to the previous back stack entry.
            parentFragmentManager.popBackStack()
        }
    }

}
