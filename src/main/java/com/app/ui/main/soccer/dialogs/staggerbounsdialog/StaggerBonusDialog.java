/*
 * Shows a contest's stagger bonus tiers as a list inside a bottom-anchored dialog whose sheet can
 * be dragged away. The caller must pass the model through setContestStaggerBonusModel before the
 * view is built, because initializeComponent builds the adapter from that field.
 * initializeComponent finds the views and attaches a sheet behavior that dismisses the dialog once
 * the sheet is hidden. It then fills the list and posts a measurement that sets the collapsed peek
 * height from the header and row heights, capped by a screen-based limit.
 */
package com.app.ui.main.soccer.dialogs.staggerbounsdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ContestStaggerBonusModel;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.adapter.StaggerBonnusAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utilities.DeviceScreenUtil;

public class StaggerBonusDialog extends AppBaseDialogFragment {

    /**
     * Read only when the adapter is created; if it is null, the adapter reports zero rows and the
     * list stays empty.
     */
    ContestStaggerBonusModel contestStaggerBonusModel;

    ImageView iv_close;
    RecyclerView recycler_view;
    StaggerBonnusAdapter adapter;

    LinearLayout ll_data_lay;
    CardView cv_data;

    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;

    public static StaggerBonusDialog getInstance(Bundle bundle) {
        StaggerBonusDialog staggerBonusDialog = new StaggerBonusDialog();
        staggerBonusDialog.setArguments(bundle);
        return staggerBonusDialog;
    }

    public void setContestStaggerBonusModel(ContestStaggerBonusModel contestStaggerBonusModel) {
        this.contestStaggerBonusModel = contestStaggerBonusModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_stagger_bonus;
    }

    @Override
    public int getFragmentContainerResourceId(com.base.BaseFragment baseFragment) {
        return 0;
    }

    /**
     * Anchors the window to the screen bottom at full width and wrapped height, with a strong dim
     * behind it; a tap outside or the back key cancels it.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.FullScreenDialogStyle;
        wlp.gravity = Gravity.BOTTOM;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        bottom_sheet = (RelativeLayout) getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();

        ll_data_lay = (LinearLayout) getView().findViewById(R.id.ll_data_lay);
        cv_data = (CardView) getView().findViewById(R.id.cv_data);
        // The card stays invisible while the adapter is attached and is made visible again right
        // after; INVISIBLE keeps its layout space.
        updateViewVisibitity(cv_data,View.INVISIBLE);

        iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);

        iv_close.setOnClickListener(this);
        initializeRecyclerView();

        updateViewVisibitity(cv_data,View.VISIBLE);
        // Must follow initializeRecyclerView: the posted task reads adapter, and a null adapter
        // would throw inside the swallowed try, leaving the peek height unchanged.
        setupPeakHeightBottomSheet();
    }

    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Dragging the sheet fully down ends the dialog instead of leaving an empty dimmed window.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    public void setupPeakHeightBottomSheet() {
        // Posted so it runs after a layout pass; before that, getHeight returns 0 for the header
        // and rows.
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
                try {

                    int topHeaderHeight = ll_data_lay.getHeight();
                    int recyclerviewItemHeight = 0;
                    if (adapter.getDataCount() > 0) {

                        // The first row may not be laid out yet, so
                        // findViewHolderForAdapterPosition can give null; rows then add nothing.
                        // Every row is assumed to be as tall as the first.
                        if (adapter.getView(0)!=null){
                            int itemHeight = adapter.getView(0).getHeight();
                            recyclerviewItemHeight = (adapter.getDataCount()) * itemHeight;
                        }
                    }
                    // Example: a 100px header and 5 rows of 80px give 100*2 + 400 = 600; with a
                    // 1200px cap the peek is 600, and with a 500px cap it is 500.
                    int totalHeight = topHeaderHeight * 2 + recyclerviewItemHeight;

                    int height = DeviceScreenUtil.getInstance().getHeight(0.6f);

                    bottomSheetBehavior.setPeekHeight(Math.min(totalHeight, height));
                } catch (Exception e) {
                }
            }
        });
    }

    private void initializeRecyclerView() {
        // The adapter keeps the model it is given here, so a later setContestStaggerBonusModel
        // call does not change the list.
        adapter = new StaggerBonnusAdapter(getActivity(),contestStaggerBonusModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this listener.
        if (view.getId() == R.id.iv_close){
            dismiss();
        }
    }
}
