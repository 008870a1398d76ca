/*
 * Shows a contest's stagger bonus tiers in a bottom sheet dialog. The caller creates it with
 * getInstance and passes the model through setContestStaggerBonusModel. initializeComponent then
 * binds the views, fills a RecyclerView through StaggerBonnusAdapter, and sizes the sheet. The
 * sheet starts collapsed, and its peek height is measured after layout. Swiping the sheet to
 * hidden, tapping the close icon or touching outside dismisses it.
 */
package com.app.ui.main.kabaddi.dialogs.staggerbounsdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.adapter.StaggerBonnusAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utilities.DeviceScreenUtil;

public class StaggerBonusDialog extends AppBaseDialogFragment {
    StaggerBonnusAdapter adapter;
    /**
     * Must be set before initializeComponent, because initializeRecyclerView hands this reference
     * to the adapter only once; a null model just gives zero rows.
     */
    ContestStaggerBonusModel contestStaggerBonusModel;
    private BottomSheetBehavior bottomSheetBehavior;
    LinearLayout ll_data_lay;
    CardView cv_data;
    RecyclerView recycler_view;
    ImageView iv_close;
    private RelativeLayout bottom_sheet;


    public static StaggerBonusDialog getInstance(Bundle arguments) {
        StaggerBonusDialog fragment = new StaggerBonusDialog();
        fragment.setArguments(arguments);
        return fragment;
    }
    public void setContestStaggerBonusModel(ContestStaggerBonusModel contestStaggerBonusModel){
        this.contestStaggerBonusModel=contestStaggerBonusModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_stagger_bonus;
    }

    @Override
    public void setupDialog(Dialog d, int i) {
        super.setupDialog(d, i);

        WindowManager.LayoutParams params = d.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        // Bottom gravity with full width and wrap-content height pins the window to the screen's
        // bottom edge, and the 0.8 dim darkens most of what lies behind it.
        params.gravity = Gravity.BOTTOM;

        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f;
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        // The behaviour is attached first, so the sheet is collapsed and its hide callback is live
        // before the rest of the views are bound.
        initializeBottomSheet();
        ll_data_lay = getView().findViewById(R.id.ll_data_lay);
        cv_data = getView().findViewById(R.id.cv_data);
        // The card is hidden and shown again within this same call, around attaching the list,
        // before anything is drawn.
        updateViewVisibitity(cv_data, View.INVISIBLE);
        iv_close=getView().findViewById(R.id.iv_close);
        recycler_view = getView().findViewById(R.id.recycler_view);
        iv_close.setOnClickListener(this);
        initializeRecyclerView();

        updateViewVisibitity(cv_data, View.VISIBLE);
        setupPeakHeightBottomSheet();
    }
    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Reaching the hidden state by swiping the sheet down closes the whole dialog.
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
        // Posted to the container so that heights are read after layout has run.
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
                // Any exception while measuring leaves the previous peek height in place.
                try {
                    int conH = ll_data_lay.getHeight();

                    int recycler_childH = 0;
                    // Only the first row is measured, and its height is multiplied by the row
                    // count. If row 0 has no laid-out view yet, the rows add 0.
                    if (adapter.getDataCount() > 0 && adapter.getView(0) != null) {
                        int h = adapter.getView(0).getHeight();
                        recycler_childH = (adapter.getDataCount() * h);
                    }
                    // The container height counts twice: a 200 px container with 4 rows of 50 px
                    // gives 200 + 200 + 200 = 600. If the 60% cap is 540, the peek height becomes
                    // 540.
                    int peekH = conH + (conH) + recycler_childH;

                    // never peek higher than 60% of the screen
                    int maxH = DeviceScreenUtil.getInstance().getHeight(0.6f);
                    peekH = Math.min(peekH, maxH);
                    bottomSheetBehavior.setPeekHeight(peekH);
                } catch (Exception e) {

                }

            }
        });
    }
    private void initializeRecyclerView() {
        adapter = new StaggerBonnusAdapter(getActivity(),contestStaggerBonusModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }
}
