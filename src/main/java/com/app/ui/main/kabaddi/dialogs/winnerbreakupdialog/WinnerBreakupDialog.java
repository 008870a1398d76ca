/*
 * Shows a contest's prize breakdown in a bottom sheet dialog. The contest id and prize pool come
 * from the arguments; the pool is shown at once while the rows are fetched from the server. During
 * the request the data container stays invisible and a progress bar is shown. A response with
 * request id 11 fills the list, saves the returned footer message into the user settings, reveals
 * the container and sizes the sheet. A 401 or 412 response, an error reply, or a success without
 * data closes the dialog, as do swiping the sheet hidden, the close icon and touching outside.
 */
package com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestWinnerBreakupResponseModel;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

public class WinnerBreakupDialog extends AppBaseDialogFragment {
    WinnerBreakupAdapter adapter;
    /**
     * Stays null until a successful response arrives; the adapter is only created after that.
     */
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;
    private BottomSheetBehavior bottomSheetBehavior;
    LinearLayout ll_data_lay;
    LinearLayout cv_data;
    RecyclerView recycler_view;
    ImageView iv_close;
    private CardView bottom_sheet;
    TextView tv_price_pool;
    TextView tv_bottom_message;

    public WinnerBreakupDialog() {
    }

    public static WinnerBreakupDialog getInstance(Bundle arguments) {
        WinnerBreakupDialog fragment = new WinnerBreakupDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_winner_breakup;
    }

    @Override
    public void setupDialog(Dialog d, int i) {
        super.setupDialog(d, i);

        WindowManager.LayoutParams params = d.getWindow().getAttributes();
        // Bottom gravity, full width and wrap-content height pin the window to the screen's bottom
        // edge.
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
        initializeBottomSheet();
        ll_data_lay = getView().findViewById(R.id.ll_data_lay);
        cv_data = getView().findViewById(R.id.cv_data);
        // Kept invisible until the breakup data arrives, so an empty list is never shown.
        updateViewVisibitity(cv_data, View.INVISIBLE);
        iv_close = getView().findViewById(R.id.iv_close);
        tv_price_pool = getView().findViewById(R.id.tv_price_pool);
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        // The pool is a double, so 1000.0 shows as the symbol followed by "1000.0".
        tv_price_pool.setText(((AppBaseActivity) getActivity()).currency_symbol + getContestPricePool());
        iv_close.setOnClickListener(this);
        // First shows the message saved from an earlier response; it is refreshed when this
        // request returns.
        updateBottomMessage();
        getWinnerBreakup();
    }

    private void updateBottomMessage() {
        UserModel userModel = getUserModel();
        // Without a user or settings, the footer is cleared.
        if (userModel == null || userModel.getSettings() == null) {
            tv_bottom_message.setText("");
            return;
        }
        tv_bottom_message.setText(userModel.getSettings().getWINNING_BREAKUP_MESSAGE());
    }

    /**
     * Read from the "DATA" key. With no arguments or no key it is 0, and that 0 is still sent as
     * the contest id.
     */
    private long getContestId() {

        long data = 0;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            data = bundle.getLong("DATA", 0);
        }
        return data;
    }

    private double getContestPricePool() {

        double data = 0;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            data = bundle.getDouble("DATA1", 0.0);
        }
        return data;
    }

    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Reaching the hidden state by swiping down dismisses the dialog.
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
        // Posted so that heights are read after layout.
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int conH = ll_data_lay.getHeight();
                    int tv_bottom_messageH = tv_bottom_message.getHeight();
                    int recycler_childH = 0;
                    // Row height is taken from the first laid-out row times the row count; if row
                    // 0 has no view yet, the rows add 0.
                    if (adapter.getDataCount() > 0 && adapter.getView(0) != null) {
                        int h = adapter.getView(0).getHeight();
                        recycler_childH = (adapter.getDataCount() * h);
                    }
                    // A 300 px container, 5 rows of 40 px and a 60 px footer give 300 + 200 + 60 =
                    // 560, before the 60% screen cap.
                    int peekH = (conH) + recycler_childH + tv_bottom_messageH;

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
        adapter = new WinnerBreakupAdapter(getActivity(), contestWinnerBreakUpModel);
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

    private void getWinnerBreakup() {
        // Skipped when detached, since both the progress bar and the request go through the
        // hosting activity.
        if (getActivity() == null) return;
        ((AppBaseActivity) getActivity()).displayProgressBar(false);
        getWebRequestHelper().getContestWinnerBreakUp(getContestId(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest mWebRequest) {
        // A response that arrives after the fragment left its activity is dropped. Otherwise the
        // progress bar opened in getWinnerBreakup closes first, whatever the outcome.
        if (getActivity() == null) return;
        ((AppBaseActivity) getActivity()).dismissProgressBar();
        super.onWebRequestResponse(mWebRequest);
        // 401 and 412 close the dialog before the body is read.
        if (mWebRequest.getResponseCode() == 401 || mWebRequest.getResponseCode() == 412) {
            dismiss();
            return;
        }
        switch (mWebRequest.getWebRequestId()) {
            case 11: {
                handleWinnerBreakupResponse(mWebRequest);
            }
            break;

        }
    }

    private void handleWinnerBreakupResponse(WebRequest mWebRequest) {
        ContestWinnerBreakupResponseModel response = mWebRequest.getResponsePojo(ContestWinnerBreakupResponseModel.class);
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            // A reply that arrives after the dialog was closed is ignored, so a dismissed dialog's
            // views are never touched.
            if (getDialog() == null || !getDialog().isShowing()) {
                return;
            }
            contestWinnerBreakUpModel = response.getData();
            if (contestWinnerBreakUpModel == null) {
                displayErrorDialog("Invalid data.");
                dismiss();
                return;
            }
            UserModel userModel = getUserModel();
            // Saving the server's footer text lets the next opening show it before its own request
            // returns.
            if (userModel != null && userModel.getSettings() != null) {
                userModel.getSettings().setWINNING_BREAKUP_MESSAGE(response.getBottomMessage());
                updateUserInPrefs();
            }
            updateBottomMessage();
            // The adapter is built only after the model is set, and the peek height is computed
            // last so that it measures populated rows.
            initializeRecyclerView();
            updateViewVisibitity(cv_data, View.VISIBLE);
            setupPeakHeightBottomSheet();

        } else {
            if (getDialog() == null || !getDialog().isShowing()) {
                return;
            }
            // The error text comes from the server and is shown only while the dialog is still on
            // screen.
            displayErrorDialog(response.getMessage());
            dismiss();
        }


    }

}
