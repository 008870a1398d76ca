/*
 * Shows a contest's stagger bonus tiers in a list inside a bottom sheet docked to the bottom of
 * the screen. The caller must pass the model in with setContestStaggerBonusModel before
 * initializeComponent runs, because initializeRecyclerView hands that field to the adapter.
 * initializeComponent first finds the sheet and attaches its behaviour, then binds the views and
 * the list, and last posts the peek-height calculation so it runs after layout. Dragging the sheet
 * to hidden or tapping the close icon dismisses the dialog.
 */
package com.app.ui.main.basketball.dialogs.staggerbounsdialog;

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
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.adapter.StaggerBonnusAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utilities.DeviceScreenUtil;

public class StaggerBonusDialog extends AppBaseDialogFragment {

    public static StaggerBonusDialog getInstance(Bundle bundle) {
        StaggerBonusDialog staggerBonusDialog = new StaggerBonusDialog();
        staggerBonusDialog.setArguments(bundle);
        return staggerBonusDialog;
    }

    private RelativeLayout bottom_sheet;
    CardView cv_data;
    LinearLayout ll_data_lay;
    ImageView iv_close;
    RecyclerView    recycler_view;
    ContestStaggerBonusModel contestStaggerBonusModel;
    StaggerBonnusAdapter adapter;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Only changes the dialog's field; once the adapter exists it keeps the model it was given, so
     * calling this later does not refresh the list.
     */
    public void setContestStaggerBonusModel(ContestStaggerBonusModel contestStaggerBonusModel) {
        this.contestStaggerBonusModel = contestStaggerBonusModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_stagger_bonus;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Docks the window at the bottom, full width and as tall as its content, with the
        // background dimmed to 0.8; back and outside taps both cancel.
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.FullScreenDialogStyle;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The sheet view must be found before initializeBottomSheet, which reads this field.
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();
        ll_data_lay = getView().findViewById(R.id.ll_data_lay);
        cv_data=getView().findViewById(R.id.cv_data);
        updateViewVisibitity(cv_data,View.INVISIBLE);
        iv_close=getView().findViewById(R.id.iv_close);
        recycler_view=getView().findViewById(R.id.recycler_view);
        iv_close.setOnClickListener(this);
        initializeRecyclerView();

        updateViewVisibitity(cv_data,View.VISIBLE);
       setupPeakHeightBottomSheet();
    }

    private void initializeBottomSheet() {
        // BottomSheetBehavior.from throws if the view's layout params do not carry a
        // BottomSheetBehavior, so the layout must declare one.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Without this, a sheet swiped fully down would vanish while the dialog window and
                // its dim stayed on screen.
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
    }

    public void setupPeakHeightBottomSheet() {
        // Posting defers the work until after layout; before that, getHeight returns 0 for the
        // header and rows.
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
               try {
                   // Takes twice the header height plus row 0's height times the row count. For
                   // example, a 100 px header and 3 rows of 40 px give 200 + 120 = 320. If row 0
                   // has no laid-out holder, getView returns null and the rows add 0, giving 200.
                   int peakHeight = (ll_data_lay.getHeight() * 2)
                           + (adapter.getDataCount() > 0 && adapter.getView(0) != null ?
                           (adapter.getView(0).getHeight() * adapter.getDataCount())
                           : 0);
                   // Caps the peek at DeviceScreenUtil's height for 0.60f, so a long list scrolls
                   // instead of pushing the sheet taller.
                   int maxHeight = DeviceScreenUtil.getInstance().getHeight(0.60f);
                   bottomSheetBehavior.setPeekHeight(Math.min(peakHeight, maxHeight));
               }catch (Exception e){}
            }
        });
    }
    private void initializeRecyclerView(){
        adapter = new StaggerBonnusAdapter(getActivity(),contestStaggerBonusModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
            }
            break;
        }
    }
}
