/*
 * Lists the wallet's transactions from one backend call made when the screen is built. The adapter
 * is created over the activity's own list. A successful answer clears and refills that same list
 * and then calls notifyDataSetChanged, so the adapter never needs a new list reference. The
 * no-records text stays hidden while loading. It shows only when a successful answer leaves the
 * list empty.
 */
package com.app.ui.main.dashboard.profile.myaccount.transactionhistory;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.TransactionHistoryModel;
import com.app.model.webresponsemodel.TransactionHistoryResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.myaccount.transactionhistory.adapter.TransactionHistoryAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's recent transactions, newest first: deposits, bonuses, entries, winnings and
 * withdrawals.
 */
public class TransactionHistoryActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view;
    TextView tv_no_record_found;
    /**
     * Shared with the adapter by reference. It must be cleared and refilled, never reassigned, or
     * the adapter would go on showing the old list.
     */
    List<TransactionHistoryModel> list = new ArrayList<>();
    TransactionHistoryAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_transaction_history;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Recent Transactions");
        }
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        // Hidden during loading so that an empty list is not reported before the answer arrives.
        updateViewVisibitity(tv_no_record_found, View.GONE);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new TransactionHistoryAdapter(this, list);
        recycler_view.setAdapter(adapter);
        displayProgressBar(false);
        getWebRequestHelper().getWalletHistory(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // After the base handling, answers with code 401 or 412 leave the list and the no-records
        // text as they were.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_WALLET_HISTORY) {
            TransactionHistoryResponseModel responseModel = webRequest.getResponsePojo(TransactionHistoryResponseModel.class);
            // A null answer, or one that arrives while the screen is closing, leaves the list
            // untouched and the no-records text hidden.
            if (responseModel == null || isFinishing()) {
                return;
            }
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            // Clearing before adding replaces the rows instead of appending, so a repeated answer
            // cannot duplicate them. Null data leaves an empty list, which shows the no-records
            // text.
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
