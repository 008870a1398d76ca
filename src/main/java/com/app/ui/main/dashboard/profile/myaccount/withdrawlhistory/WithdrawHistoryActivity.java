/*
 * Lists withdrawals from one backend call made when the screen is built. The DATA flag chooses
 * between the winnings history and the affiliate history. The adapter shares the activity's list,
 * which a successful answer clears and refills before notifying the adapter. The no-records text
 * appears only when a successful answer leaves that list empty.
 */
package com.app.ui.main.dashboard.profile.myaccount.withdrawlhistory;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.WithdrawHistoryModel;
import com.app.model.webresponsemodel.WithdrawHistoryResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.myaccount.withdrawlhistory.adapter.WithdrawHistoryAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's withdrawals, newest first: those of the winnings, or with "DATA" true those of the
 * affiliate earnings.
 */
public class WithdrawHistoryActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view;
    TextView tv_no_record_found;
    /**
     * Handed to the adapter by reference, so it is refilled in place and never reassigned.
     */
    List<WithdrawHistoryModel> list = new ArrayList<>();
    WithdrawHistoryAdapter adapter;

    /**
     * Missing extras and a missing DATA flag both give false, so the winnings history is the
     * default.
     */
    public boolean isAffiliate() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null && bundle.getBoolean("DATA", false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_withdraw_history;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Withdraw History");
        }
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        // Hidden during loading so that an empty list is not reported before the answer arrives.
        updateViewVisibitity(tv_no_record_found, View.GONE);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new WithdrawHistoryAdapter(this, list);
        recycler_view.setAdapter(adapter);
        displayProgressBar(false);
        // The flag travels with the only request this screen sends, so one screen shows only one
        // kind of history.
        getWebRequestHelper().getWithdrawHistory(isAffiliate(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // After the base handling, answers with code 401 or 412 leave the list as it was.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_WITHDRAW_HISTORY) {
            WithdrawHistoryResponseModel responseModel = webRequest.getResponsePojo(WithdrawHistoryResponseModel.class);
            // A null or late answer leaves the list and the no-records text untouched.
            if (responseModel == null || isFinishing()) {
                return;
            }
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            // Clearing before adding replaces the rows instead of appending. Null data leaves an
            // empty list and shows the no-records text.
            list.clear();
            if (responseModel.getData() != null) {
                list.addAll(responseModel.getData());
            }
            adapter.notifyDataSetChanged();
            updateViewVisibitity(tv_no_record_found, list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the fade pair applies to the transition that back starts.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
