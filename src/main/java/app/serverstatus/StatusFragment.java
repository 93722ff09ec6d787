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
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The view binding exists only between onCreateView and onDestroyView; outside that window it is
 * null.
 */
public final class StatusFragment extends Fragment {

	public StatusBinding binding;
	public final Lazy<ServerPortViewModel> viewModel;
	public final LineDataSet chartDataSet;
	public float scale;

	/**
	 * The chart data set is built once here and kept on the fragment, so it outlives view
	 * recreation.
	 */
	public StatusFragment() {
		ArrayList arrayList = new ArrayList();
		LineDataSet dataSet = new LineDataSet(arrayList, "Load % ");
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
		ArrayList arrayList2 = new ArrayList();
		dataSet.valueColors = arrayList2;
		// This colour is cleared again further down. Only the entry added after that clear
		// remains.
		dataSet.colors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
		arrayList2.add(-16777216);
		dataSet.label = "Load % ";
		// The bounds start inverted: max at the lowest float and min at the highest, so the first
		// point replaces both.
		dataSet.yMax = -3.4028235E38f;
		dataSet.yMin = Float.MAX_VALUE;
		dataSet.xMax = -3.4028235E38f;
		dataSet.xMin = Float.MAX_VALUE;
		dataSet.entries = arrayList;
		int size = arrayList.size();
		// The entries list is new and empty, so this scan never runs here and the bounds keep
		// their start values.
		if (size != 0) {
			dataSet.yMax = -3.4028235E38f;
			dataSet.yMin = Float.MAX_VALUE;
			dataSet.xMax = -3.4028235E38f;
			dataSet.xMin = Float.MAX_VALUE;
			Iterator it = arrayList.iterator();
			while (it.hasNext()) {
				Entry point = (Entry) it.next();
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
		// This overwrites the raw 0.5 above with the pixel value for 0.5 dp.
		dataSet.highlightLineWidth = Utils.convertDpToPixel(0.5f);
		dataSet.fillColor = Color.rgb(140, 234, 255);
		dataSet.fillAlpha = 85;
		dataSet.lineWidth = 2.5f;
		dataSet.drawFilled = false;
		dataSet.mode = LineDataSet.Mode.LINEAR;
		dataSet.circleColors = null;
		dataSet.circleHoleColor = -1;
		dataSet.circleRadius = 8.0f;
		dataSet.circleHoleRadius = 4.0f;
		dataSet.cubicIntensity = 0.2f;
		dataSet.fillFormatter = new DefaultFillFormatter();
		dataSet.drawCircles = true;
		dataSet.drawCircleHole = true;
		ArrayList arrayList3 = new ArrayList();
		dataSet.circleColors = arrayList3;
		arrayList3.clear();
		arrayList3.add(Integer.valueOf(Color.rgb(140, 234, 255)));
		if (dataSet.colors == null) {
			dataSet.colors = new ArrayList();
		}
		dataSet.colors.clear();
		dataSet.colors.add(-65281);
		// Later assignments win here: the line width becomes 5 dp instead of 2.5, values are
		// hidden and the area fill is turned on.
		dataSet.lineWidth = Utils.convertDpToPixel(5.0f);
		dataSet.drawValues = false;
		dataSet.drawFilled = true;
		this.chartDataSet = dataSet;
		kotlin.jvm.functions.Function0<Fragment> producer = () -> this;
		// Both store providers and the data store provider share this one lazy owner.
		Lazy<ViewModelStoreOwner> lazyOwner = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) producer.invoke());
		this.viewModel = new ViewModelLazy<>(JvmClassMappingKt.getKotlinClass(ServerPortViewModel.class), new StoreProvider(lazyOwner, 2), new DataStoreProvider(this, 2, lazyOwner), new StoreProvider(lazyOwner, 3));
	}

	@Override
	public final void onDestroyView() {
		// The console listener and the binding are dropped so that later console events cannot
		// reach released views.
		ServerConsole.listener = null;
		this.binding = null;
		// Calling super satisfies the fragment's check that super was called.
		super.onDestroyView();
	}

	@Override
	public final void onPause() {
		// Only the listener is dropped here; the binding stays until onDestroyView. onResume sets it again.
		ServerConsole.listener = null;
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		ServerConsole.listener = new FragmentRef(this);
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		Description description = new Description();
		description.setText("");
		StatusBinding binding = this.binding;
		// Each block rereads the binding and skips its work when it is null.
		if (binding != null) {
			((MaterialTextView) binding.publicIpRow.label).setText(getString(2131951905));
			((MaterialTextView) binding.localIpRow.label).setText(getString(2131951760));
			((MaterialTextView) binding.portRow.label).setText(getString(2131951898));
			((MaterialTextView) binding.versionRow.label).setText("MCPE " + getString(2131951946));
			((MaterialTextView) binding.softwareRow.label).setText("Software");
			((MaterialTextView) binding.onlineRow.label).setText("Online");
			((MaterialTextView) binding.memoryRow.label).setText("Memory");
			((MaterialTextView) binding.trafficRow.label).setText("Upload / Download");
			((MaterialTextView) binding.tpsRow.label).setText("TPS");
			((MaterialTextView) binding.loadRow.label).setText("Load");
		}
		StatusBinding binding2 = this.binding;
		if (binding2 != null) {
			LineChart lineChart = (LineChart) binding2.chart;
			lineChart.setDescription(description);
			lineChart.getAxisRight().setEnabled(false);
			lineChart.getAxisRight().setTextColor(-1);
			lineChart.getAxisLeft().setTextColor(-1);
			lineChart.getLegend().setTextColor(-1);
			lineChart.setBorderColor(-65281);
			// The second call wins, so the border colour ends as -7829368.
			lineChart.setBorderColor(-7829368);
			lineChart.getXAxis().setEnabled(false);
			lineChart.setNoDataTextTypeface(Typeface.createFromAsset(requireActivity().getAssets(), "font/ubuntu.ttf"));
			lineChart.setNoDataTextColor(-65281);
			lineChart.setNoDataText("--------------------------");
			// The refresh coroutine starts only when the chart has a context.
			if (lineChart.getContext() != null) {
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DeviceInfoUpdater(lineChart, this).update(continuation));
			}
		}
		StatusBinding binding3 = this.binding;
		if (binding3 != null) {
			((MaterialButton) binding3.infoButton).setOnClickListener(v -> BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ServerPollTask(this).poll(continuation)));
		}
		// The listener is registered last, after the labels, chart and button are set up.
		ServerConsole.listener = new FragmentRef(this);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
		View inflate = layoutInflater.inflate(2131558573, viewGroup, false);
		// missingId is updated before every lookup, so the exception below names the first view
		// that was not found.
		int missingId = 2131362139;
		LineChart lineChart = (LineChart) ViewBindings.findChildViewById(inflate, 2131362139);
		if (lineChart != null) {
			missingId = 2131362147;
			View view1 = ViewBindings.findChildViewById(inflate, 2131362147);
			if (view1 != null) {
				StatRowBinding row1 = StatRowBinding.bind(view1);
				missingId = 2131362162;
				FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, 2131362162);
				if (frameLayout != null) {
					missingId = 2131362189;
					View view2 = ViewBindings.findChildViewById(inflate, 2131362189);
					if (view2 != null) {
						StatRowBinding row2 = StatRowBinding.bind(view2);
						missingId = 2131362192;
						View view3 = ViewBindings.findChildViewById(inflate, 2131362192);
						if (view3 != null) {
							StatRowBinding row3 = StatRowBinding.bind(view3);
							missingId = 2131362239;
							View view4 = ViewBindings.findChildViewById(inflate, 2131362239);
							if (view4 != null) {
								StatRowBinding row4 = StatRowBinding.bind(view4);
								missingId = 2131362300;
								View view5 = ViewBindings.findChildViewById(inflate, 2131362300);
								if (view5 != null) {
									StatRowBinding row5 = StatRowBinding.bind(view5);
									missingId = 2131362322;
									View view6 = ViewBindings.findChildViewById(inflate, 2131362322);
									if (view6 != null) {
										StatRowBinding row6 = StatRowBinding.bind(view6);
										missingId = 2131362323;
										MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131362323);
										if (materialButton != null) {
											missingId = 2131362334;
											View view7 = ViewBindings.findChildViewById(inflate, 2131362334);
											if (view7 != null) {
												StatRowBinding row7 = StatRowBinding.bind(view7);
												missingId = 2131362373;
												// The scroll view is only checked for presence; the
												// binding does not hold it.
												if (((ScrollView) ViewBindings.findChildViewById(inflate, 2131362373)) != null) {
													missingId = 2131362401;
													View view8 = ViewBindings.findChildViewById(inflate, 2131362401);
													if (view8 != null) {
														StatRowBinding row8 = StatRowBinding.bind(view8);
														missingId = 2131362402;
														View view9 = ViewBindings.findChildViewById(inflate, 2131362402);
														if (view9 != null) {
															StatRowBinding row9 = StatRowBinding.bind(view9);
															missingId = 2131362444;
															CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(inflate, 2131362444);
															if (circularProgressIndicator != null) {
																missingId = 2131362500;
																View view10 = ViewBindings.findChildViewById(inflate, 2131362500);
																if (view10 != null) {
																	StatRowBinding row10 = StatRowBinding.bind(view10);
																	// The binding is assigned before setTitle and the
																	// root lookup, which read it back through the field.
																	this.binding = new StatusBinding((ConstraintLayout) inflate, lineChart, row1, frameLayout, row2, row3, row4, row5, row6, materialButton, row7, row8, row9, circularProgressIndicator, row10);
																	requireActivity().setTitle(getString(2131951937));
																	StatusBinding statusBinding = this.binding;
																	Intrinsics.checkNotNull(statusBinding);
																	ConstraintLayout constraintLayout = (ConstraintLayout) statusBinding.root;
																	Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
																	return constraintLayout;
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
		String resourceName = inflate.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
