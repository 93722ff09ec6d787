/*
 * Shows a server's status as labelled rows and a load line chart. The constructor builds one
 * styled chart data set and a lazily resolved ServerPortViewModel. onCreateView then binds every
 * required child view or throws. onViewCreated labels the rows, styles the chart, starts a
 * DeviceInfoUpdater coroutine and makes the info button start a ServerPollTask coroutine.
 * ServerConsole.statusScreen is pointed at this fragment in onViewCreated and onResume and cleared
 * in onPause and onDestroyView.
 */
package app.serverstatus;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.MPPointF;
import kotlinx.coroutines.BuildersKt;
import app.commands.DataStoreProvider;
import app.commands.StoreProvider;
import app.console.ServerConsole;
import kotlinx.coroutines.CoroutineStart;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.databinding.StatusBinding;
import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import refs.FragmentRef;
import kotlin.Lazy;
import app.plugins.ServerPortViewModel;
import kotlin.LazyKt;
import com.peltavik.pmmpplugins.databinding.StatRowBinding;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyThreadSafetyMode;
import androidx.viewbinding.ViewBindings;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.coroutines.EmptyCoroutineContext;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Iterator;

public final class StatusFragment extends Fragment {

	/**
	 * Set in onCreateView and cleared in onDestroyView; every use in onViewCreated checks it for
	 * null first.
	 */
	public StatusBinding binding;
	public final Lazy<ServerPortViewModel> viewModel;
	/**
	 * Built once in the constructor, so it lives as long as the fragment and not as long as any
	 * one of its views.
	 */
	public final LineDataSet chartDataSet;
	public float scale;

	public StatusFragment() {
		// entries starts empty, so the size check below is false and the x and y bounds keep their
		// sentinel values until points are added.
		ArrayList entries = new ArrayList();
		LineDataSet dataSet = new LineDataSet(entries, "Load % ");
		// The data set is configured by direct field writes, and several fields are written twice.
		// The last write wins, so the label ends as "Load % ", drawValues ends false and
		// drawFilled ends true.
		dataSet.colors = null;
		dataSet.valueColors = null;
		dataSet.label = "DataSet";
		dataSet.axisDependency = YAxis.AxisDependency.LEFT;
		dataSet.highlightEnabled = true;
		dataSet.legendForm = Legend.LegendForm.DEFAULT;
		dataSet.formSize = Float.NaN;
		dataSet.formLineWidth = Float.NaN;
		dataSet.drawValues = true;
		dataSet.drawIcons = true;
		dataSet.iconsOffset = new MPPointF();
		dataSet.valueTextSize = 17.0f;
		dataSet.visible = true;
		dataSet.colors = new ArrayList();
		ArrayList valueColors = new ArrayList();
		dataSet.valueColors = valueColors;
		dataSet.colors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
		valueColors.add(Color.BLACK);
		dataSet.label = "Load % ";
		// Each max is seeded with the lowest float and each min with the highest, so the first
		// point scanned replaces both values of each pair.
		dataSet.yMax = -Float.MAX_VALUE;
		dataSet.yMin = Float.MAX_VALUE;
		dataSet.xMax = -Float.MAX_VALUE;
		dataSet.xMin = Float.MAX_VALUE;
		dataSet.entries = entries;
		int size = entries.size();
		if (size != 0) {
			dataSet.yMax = -Float.MAX_VALUE;
			dataSet.yMin = Float.MAX_VALUE;
			dataSet.xMax = -Float.MAX_VALUE;
			dataSet.xMin = Float.MAX_VALUE;
			Iterator it = entries.iterator();
			while (it.hasNext()) {
				Entry point = (Entry) it.next();
				// Null entries are skipped and leave the bounds untouched.
				if (point != null) {
					float x = point.x;
					if (x < dataSet.xMin) {
						dataSet.xMin = x;
					}
					if (x > dataSet.xMax) {
						dataSet.xMax = x;
					}
					float y = point.y;
					if (y < dataSet.yMin) {
						dataSet.yMin = y;
					}
					if (y > dataSet.yMax) {
						dataSet.yMax = y;
					}
				}
			}
		}
		dataSet.highlightColor = Color.rgb(255, 187, 115);
		dataSet.drawVerticalHighlight = true;
		dataSet.drawHorizontalHighlight = true;
		dataSet.highlightLineWidth = 0.5f;
		// The converted value overwrites the raw 0.5 above, so the highlight line is 0.5 dp
		// expressed in pixels.
		dataSet.highlightLineWidth = Utils.convertDpToPixel(0.5f);
		dataSet.fillColor = Color.rgb(140, 234, 255);
		dataSet.fillAlpha = 85;
		dataSet.lineWidth = 2.5f;
		dataSet.drawFilled = false;
		dataSet.mode = LineDataSet.Mode.LINEAR;
		dataSet.circleColors = null;
		dataSet.circleHoleColor = Color.WHITE;
		dataSet.circleRadius = 8.0f;
		dataSet.circleHoleRadius = 4.0f;
		dataSet.cubicIntensity = 0.2f;
		dataSet.fillFormatter = new DefaultFillFormatter();
		dataSet.drawCircles = true;
		dataSet.drawCircleHole = true;
		ArrayList circleColors = new ArrayList();
		dataSet.circleColors = circleColors;
		circleColors.clear();
		circleColors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
		// colors was given a list above, so this null check does not fire. The clear drops the
		// cyan entry and leaves magenta as the line colour, while the fill and circles stay cyan.
		if (dataSet.colors == null) {
			dataSet.colors = new ArrayList();
		}
		dataSet.colors.clear();
		dataSet.colors.add(Color.MAGENTA);
		// Replaces the 2.5 set above with 5 dp converted to pixels.
		dataSet.lineWidth = Utils.convertDpToPixel(5.0f);
		dataSet.drawValues = false;
		dataSet.drawFilled = true;
		this.chartDataSet = dataSet;
		// The fragment itself is the view model store owner. The lazy uses
		// LazyThreadSafetyMode.NONE, so it has no locking and must be read from one thread.
		kotlin.jvm.functions.Function0<Fragment> producer = () -> this;
		Lazy<ViewModelStoreOwner> lazyOwner = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) producer.invoke());
		// ViewModelLazy creates or fetches the ServerPortViewModel only when its value is first
		// read, through the providers built on the same lazy owner.
		this.viewModel = new ViewModelLazy<>(JvmClassMappingKt.getKotlinClass(ServerPortViewModel.class), new StoreProvider(lazyOwner, 2), new DataStoreProvider(this, 2, lazyOwner), new StoreProvider(lazyOwner, 3));
	}

	@Override
	public final void onDestroyView() {
		// The status screen reference and the binding are dropped so that later console events cannot
		// reach released views.
		ServerConsole.statusScreen = null;
		this.binding = null;
		// Calling super satisfies the fragment's check that super was called.
		super.onDestroyView();
	}

	@Override
	public final void onPause() {
		// Only the status screen reference is dropped here; the binding stays until onDestroyView. onResume sets it again.
		ServerConsole.statusScreen = null;
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// super.onResume runs first. The new FragmentRef then lets console code reach this
		// fragment again after onPause cleared it.
		ServerConsole.statusScreen = new FragmentRef(this);
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		// An empty description text keeps the chart from drawing a description label.
		Description description = new Description();
		description.setText("");
		// onCreateView has set the binding before this runs, yet each block reads it again and
		// checks it for null.
		StatusBinding binding = this.binding;
		if (binding != null) {
			binding.publicIpRow.label.setText(getString(R.string.status_public_ip));
			binding.localIpRow.label.setText(getString(R.string.status_local_ip));
			binding.portRow.label.setText(getString(R.string.status_port));
			// The version row label is the resource string with "MCPE " in front.
			binding.versionRow.label.setText("MCPE " + getString(R.string.status_version));
			binding.softwareRow.label.setText("Software");
			binding.onlineRow.label.setText("Online");
			binding.memoryRow.label.setText("Memory");
			binding.trafficRow.label.setText("Upload / Download");
			binding.tpsRow.label.setText("TPS");
			binding.loadRow.label.setText("Load");
		}
		StatusBinding binding2 = this.binding;
		if (binding2 != null) {
			LineChart lineChart = binding2.chart;
			lineChart.setDescription(description);
			// The right axis is hidden, so the white text colour set on it is not seen; only the
			// left axis and the legend show white text.
			lineChart.getAxisRight().setEnabled(false);
			lineChart.getAxisRight().setTextColor(Color.WHITE);
			lineChart.getAxisLeft().setTextColor(Color.WHITE);
			lineChart.getLegend().setTextColor(Color.WHITE);
			lineChart.setBorderColor(Color.MAGENTA);
			// The second call wins, so the border colour ends as gray.
			lineChart.setBorderColor(Color.GRAY);
			lineChart.getXAxis().setEnabled(false);
			// requireActivity throws IllegalStateException if the fragment is not attached. The
			// typeface is loaded from the app's assets each time the view is created.
			lineChart.setNoDataTextTypeface(Typeface.createFromAsset(requireActivity().getAssets(), "font/ubuntu.ttf"));
			lineChart.setNoDataTextColor(Color.MAGENTA);
			lineChart.setNoDataText("--------------------------");
			// The updater coroutine runs in the fragment's lifecycle scope, so it is cancelled
			// when the fragment is destroyed. Each view creation starts a new DeviceInfoUpdater
			// for this chart.
			if (lineChart.getContext() != null) {
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DeviceInfoUpdater(lineChart, this).update(continuation));
			}
		}
		StatusBinding binding3 = this.binding;
		if (binding3 != null) {
			// Each click launches a separate ServerPollTask coroutine in the fragment's lifecycle
			// scope.
			binding3.infoButton.setOnClickListener(v -> BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ServerPollTask(this).poll(continuation)));
		}
		// The status screen reference is set last, after the labels, chart and button are set up.
		ServerConsole.statusScreen = new FragmentRef(this);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View root = layoutInflater.inflate(R.layout.status, viewGroup, false);
		// missingId always holds the id being looked up, so when a lookup returns null the
		// exception below names that view.
		int missingId = R.id.status_chart;
		LineChart lineChart = (LineChart) ViewBindings.findChildViewById(root, R.id.status_chart);
		if (lineChart != null) {
			missingId = R.id.status_load;
			View loadView = ViewBindings.findChildViewById(root, R.id.status_load);
			if (loadView != null) {
				StatRowBinding loadRow = StatRowBinding.bind(loadView);
				missingId = R.id.status_frame;
				FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(root, R.id.status_frame);
				if (frameLayout != null) {
					missingId = R.id.status_public_ip;
					View publicIpView = ViewBindings.findChildViewById(root, R.id.status_public_ip);
					if (publicIpView != null) {
						StatRowBinding publicIpRow = StatRowBinding.bind(publicIpView);
						missingId = R.id.status_local_ip;
						View localIpView = ViewBindings.findChildViewById(root, R.id.status_local_ip);
						if (localIpView != null) {
							StatRowBinding localIpRow = StatRowBinding.bind(localIpView);
							missingId = R.id.status_version;
							View versionView = ViewBindings.findChildViewById(root, R.id.status_version);
							if (versionView != null) {
								StatRowBinding versionRow = StatRowBinding.bind(versionView);
								missingId = R.id.status_memory;
								View memoryView = ViewBindings.findChildViewById(root, R.id.status_memory);
								if (memoryView != null) {
									StatRowBinding memoryRow = StatRowBinding.bind(memoryView);
									missingId = R.id.status_online;
									View onlineView = ViewBindings.findChildViewById(root, R.id.status_online);
									if (onlineView != null) {
										StatRowBinding onlineRow = StatRowBinding.bind(onlineView);
										missingId = R.id.status_info_button;
										MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.status_info_button);
										if (materialButton != null) {
											missingId = R.id.status_port;
											View portView = ViewBindings.findChildViewById(root, R.id.status_port);
											if (portView != null) {
												StatRowBinding portRow = StatRowBinding.bind(portView);
												missingId = R.id.status_scroll;
												// The scroll view must exist, but it is not kept in
												// the binding.
												if (((ScrollView) ViewBindings.findChildViewById(root, R.id.status_scroll)) != null) {
													missingId = R.id.status_software;
													View softwareView = ViewBindings.findChildViewById(root, R.id.status_software);
													if (softwareView != null) {
														StatRowBinding softwareRow = StatRowBinding.bind(softwareView);
														missingId = R.id.status_traffic;
														View trafficView = ViewBindings.findChildViewById(root, R.id.status_traffic);
														if (trafficView != null) {
															StatRowBinding trafficRow = StatRowBinding.bind(trafficView);
															missingId = R.id.status_progress;
															CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(root, R.id.status_progress);
															if (circularProgressIndicator != null) {
																missingId = R.id.status_tps;
																View tpsView = ViewBindings.findChildViewById(root, R.id.status_tps);
																if (tpsView != null) {
																	StatRowBinding tpsRow = StatRowBinding.bind(tpsView);
																	// The binding is assigned only after all fifteen
																	// child lookups succeed.
																	this.binding = new StatusBinding((ConstraintLayout) root, lineChart, loadRow, frameLayout, publicIpRow, localIpRow, versionRow, memoryRow, onlineRow, materialButton, portRow, softwareRow, trafficRow, circularProgressIndicator, tpsRow);
																	// The activity title is set again each time the view
																	// is created.
																	requireActivity().setTitle(getString(R.string.status_title));
																	StatusBinding statusBinding = this.binding;
																	Intrinsics.checkNotNull(statusBinding);
																	ConstraintLayout bindingRoot = statusBinding.root;
																	Intrinsics.checkNotNullExpressionValue(bindingRoot, "getRoot(...)");
																	return bindingRoot;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// getResourceName gives the full name in package:type/entry form; for example, it ends in
		// id/status_tps when the TPS row is absent.
		String resourceName = root.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
