/*
 * Shows a prize breakup as a bottom sheet, built from values passed in the fragment arguments.
 * getInstance attaches the bundle. initializeComponent binds the views, writes the
 * currency-prefixed price pool and parses the breakup model from the "DATA" JSON. When the dialog
 * is shown, handleWinnerBreakupResponse either reports invalid data and dismisses, or builds the
 * list, reveals the card and sizes the sheet's peek height after layout. Dragging the sheet fully
 * hidden, or tapping the close icon, dismisses the dialog.
 */
package com.app.ui.main.dashboard.profile.leaderboard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.ui.main.dashboard.profile.leaderboard.adapter.InvestWinnerBreakupAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.utilities.DeviceScreenUtil;

public class InvestWinnerBreakupDialog extends AppBaseDialogFragment {
    ImageView iv_close;
    TextView tv_price_pool;
    InvestWinnerBreakupAdapter adapter;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;
    RecyclerView recycler_view;
    TextView tv_bottom_message;
    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;
    LinearLayout ll_data_lay;
    /**
     * The bundle is expected to carry the breakup as a JSON string under "DATA" and the price pool
     * as a double under "DATA1".
     */
    public static InvestWinnerBreakupDialog getInstance(Bundle bundle) {
        InvestWinnerBreakupDialog frag = new InvestWinnerBreakupDialog();
        frag.setArguments(bundle);
        return frag;
    }
    CardView cv_data;
    /**
     * Returns null when there are no arguments or isValidString rejects the stored string, and
     * that null later triggers the invalid-data path; every call parses a fresh object.
     */
    public ContestWinnerBreakUpModel getContestWinnerBreakUpModel() {
        Bundle bundle = getArguments();
        String object = "";
        if (bundle != null) {
            object = bundle.getString("DATA", "");
        }
        if (isValidString(object)) {
            return new Gson().fromJson(object,ContestWinnerBreakUpModel.class) ;
        }
        return null;
    }
    private String getContestPricePool()
    {
        Bundle bundle = getArguments();
        double price_pool=0;
        if (bundle != null) {
            price_pool=bundle.getDouble("DATA1", 0);
        }
       // Removes each ".00" from the formatted text, so a formatted "500.00" becomes "500" while
       // "500.50" is unchanged; a missing bundle or key formats 0.
       return getValidDecimalFormat( price_pool).replaceAll("\\.00","");
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Anchors the window to the bottom at full width and content height, dimming the screen
        // behind it to 0.8.
        WindowManager.LayoutParams winParam = dialog.getWindow().getAttributes();
        winParam.windowAnimations = R.style.FullScreenDialogStyle;
        winParam.gravity = Gravity.BOTTOM;
        winParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
        winParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        winParam.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The list is built on show rather than during setup; it relies on
        // contestWinnerBreakUpModel already having been set by initializeComponent.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                handleWinnerBreakupResponse();
            }
        });
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
       // bottom_sheet must be assigned first, because BottomSheetBehavior.from needs that view and
       // throws if the view has no bottom sheet behavior in its layout params.
       initializeBottomSheet();
        ll_data_lay=getView().findViewById(R.id.ll_data_lay);
        cv_data = getView().findViewById(R.id.cv_data);
        // INVISIBLE rather than GONE keeps the card's space reserved until
        // handleWinnerBreakupResponse shows it with data.
        updateViewVisibitity(cv_data, View.INVISIBLE);
        iv_close = getView().findViewById(R.id.iv_close);
        tv_price_pool = getView().findViewById(R.id.tv_price_pool);
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        tv_gadget_disclaimer = getView().findViewById(R.id.tv_gadget_disclaimer);
        updateViewVisibitity(tv_gadget_disclaimer, View.GONE);
        // Assumes the host activity is an AppBaseActivity and prefixes its currency_symbol to the
        // trimmed pool value.
        tv_price_pool.setText(((AppBaseActivity) getActivity()).currency_symbol + getContestPricePool());
        iv_close.setOnClickListener(this);
        updateBottomMessage();
        updateGadgetDisclaimerMessage("");
        contestWinnerBreakUpModel = getContestWinnerBreakUpModel();
    }


    private void updateBottomMessage() {
        updateViewVisibitity(tv_bottom_message, View.GONE);
    }

    TextView tv_gadget_disclaimer;

    private void updateGadgetDisclaimerMessage(String disclaimer) {
        updateViewVisibitity(tv_gadget_disclaimer, View.GONE);
    }

    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A sheet dragged fully down closes the whole dialog, so no empty dimmed window is
                // left behind.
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
        // Posting defers the measurement until after layout, so the heights read are real rather
        // than zero.
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int lllayoutHeight = ll_data_lay.getHeight();
                    int tv_bottom_messageHeight = tv_bottom_message.getHeight();
                    int dataCount = adapter.getDataCount();
                    int recyclerviewheight = 0;
                    // Estimates the list height as the first row's height times the row count,
                    // e.g. a 40px row with 5 rows gives 200. With a 300px header and a GONE
                    // message of 0, the content height is 500, and the peek is the smaller of that
                    // and the 60% cap from DeviceScreenUtil.
                    if (dataCount > 0 && adapter.getView(0) != null) {
                        int adapterItemHeight = adapter.getView(0).getHeight();
                        recyclerviewheight = adapterItemHeight * adapter.getDataCount();
                    }
                    int contentHeight = lllayoutHeight + recyclerviewheight + tv_bottom_messageHeight;
                    int maxHeight = DeviceScreenUtil.getInstance().getHeight(0.60f);
                    // Any exception in this block leaves the peek height unchanged.
                    bottomSheetBehavior.setPeekHeight(Math.min(contentHeight, maxHeight));
                } catch (Exception e) {
                }
            }
        });
    }

    private void initializeRecyclerView() {
        // The adapter is created only here, so setupPeakHeightBottomSheet must run after this
        // method, or adapter is still null.
        adapter = new InvestWinnerBreakupAdapter(getActivity(), contestWinnerBreakUpModel);
        LinearLayoutManager manager = getVerticalLinearLayoutManager();
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // Returns 0 because the dialog hosts no child fragment container.
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

        }
    }

    private void handleWinnerBreakupResponse() {
        // Acts only while the dialog is still showing. A null model shows an error and closes the
        // dialog before any list is built.
        if (getDialog() != null && getDialog().isShowing()) {
            if (contestWinnerBreakUpModel == null) {
                displayErrorDialog("Invalid data.");
                dismiss();
                return;
            }
            initializeRecyclerView();
            updateViewVisibitity(cv_data, View.VISIBLE);
            setupPeakHeightBottomSheet();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_investlb_winner_breakup;
    }
}
