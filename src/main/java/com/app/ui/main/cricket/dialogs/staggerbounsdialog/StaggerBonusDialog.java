/*
 * Shows a contest's stagger bonus tiers in a dialog pinned to the bottom of the screen that wraps
 * a bottom sheet. A caller creates it with getInstance and must hand over the model through
 * setContestStaggerBonusModel before the view is built. initializeComponent then finds the views,
 * wires the sheet callback and the close icon, attaches a StaggerBonnusAdapter and posts a
 * peek-height calculation. The dialog closes from the close icon, from a touch outside, or when
 * the sheet reaches its hidden state.
 */
package com.app.ui.main.cricket.dialogs.staggerbounsdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ContestStaggerBonusModel;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.adapter.StaggerBonnusAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utilities.DeviceScreenUtil;

public class StaggerBonusDialog extends AppBaseDialogFragment{
	private BottomSheetBehavior bottomSheetBehavior;
	private RelativeLayout bottom_sheet;
	CardView cv_data;
	ImageView iv_close;
	RecyclerView recycler_view;
	LinearLayout ll_data_lay;
	StaggerBonnusAdapter adapter;
	/**
	 * Passed to the adapter once, in initializeRecyclerView; if it is still null at that point the
	 * adapter reports zero rows.
	 */
	ContestStaggerBonusModel contestStaggerBonusModel;

	public static StaggerBonusDialog getInstance(Bundle bundle) {
		StaggerBonusDialog dialog = new StaggerBonusDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	public void setContestStaggerBonusModel(ContestStaggerBonusModel contestStaggerBonusModel) {
		this.contestStaggerBonusModel = contestStaggerBonusModel;
	}

	@Override
	public int getFragmentContainerResourceId(BaseFragment fragment) {
		return 0;
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.dialog_stagger_bonus;
	}

	@Override
	public void setupDialog(Dialog dialog, int style) {
		super.setupDialog(dialog, style);
		// The window is anchored at the bottom at full width, with its height following the
		// content and the area behind it dimmed to 0.8.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.windowAnimations = R.style.FullScreenDialogStyle;
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.dimAmount = 0.8f;
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void initializeComponent() {
		super.initializeComponent();
		bottom_sheet = getView().findViewById(R.id.bottom_sheet);
		initializeBottomSheet();
		ll_data_lay = getView().findViewById(R.id.ll_data_lay);
		cv_data = getView().findViewById(R.id.cv_data);
		// Hidden while the list is attached, then shown again once the adapter is set.
		updateViewVisibitity(cv_data, View.INVISIBLE);
		iv_close = getView().findViewById(R.id.iv_close);
		recycler_view = getView().findViewById(R.id.recycler_view);
		iv_close.setOnClickListener(this);
		initializeRecyclerView();
		updateViewVisibitity(cv_data, View.VISIBLE);
		// Must run after initializeRecyclerView because the posted task reads the adapter; if the
		// adapter were null the task would throw and the peek height would stay unchanged.
		setupPeakHeightBottomSheet();
	}

	private void initializeBottomSheet() {
		bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
		// The sheet starts collapsed, so the peek height computed later decides how much of it
		// shows.
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				switch (newState) {
					// Dragging the sheet fully away dismisses the dialog as well.
					case BottomSheetBehavior.STATE_HIDDEN:
						dismiss();
						break;
				}
			}
			@Override
			public void onSlide(View bottomSheet, float slideOffset) {
			}
		});
	}

	public void setupPeakHeightBottomSheet() {
		// Posting defers the measurement until after layout, when getHeight returns measured sizes
		// rather than 0.
		ll_data_lay.post(new Runnable() {
			@Override
			public void run() {
				try {
					int contentHeight = ll_data_lay.getHeight();
					// Peek height: twice the content height plus all rows,
					// capped at 60% of the screen height
					int itemListHeight = 0;
					final int itemCount = adapter.getDataCount();
					// Row 0 has a view only if its holder is already bound; otherwise the rows add
					// nothing. Every row is assumed to be as tall as row 0.
					if (itemCount > 0 && adapter.getView(0) != null) {
						int itemView0Height = adapter.getView(0).getHeight();
						itemListHeight = itemView0Height * adapter.getDataCount();
					}
					int maxHeight = (contentHeight * 2);
					int sumHeight = itemListHeight + maxHeight;
					int screenOneThirdHeight = DeviceScreenUtil.getInstance().getHeight(0.6f);
					// Example: content 200 px, row 50 px, 4 rows gives 200 + 400 = 600; with a
					// limit of 1080 px the peek height is 600.
					final int peekHeight = Math.min(sumHeight, screenOneThirdHeight);
					bottomSheetBehavior.setPeekHeight(peekHeight);
				} catch (Exception e) {
				}
			}
		});
	}

	private void initializeRecyclerView() {
		adapter = new StaggerBonnusAdapter(getActivity(), contestStaggerBonusModel);
		recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
		recycler_view.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Only the close icon is registered for clicks.
		switch (v.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
		}
	}
}
