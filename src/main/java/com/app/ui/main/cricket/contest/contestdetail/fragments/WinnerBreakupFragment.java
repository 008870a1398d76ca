/*
 * Shows a contest's prize breakup list together with a bottom message. The match contest id comes
 * from the "DATA1" argument, and the breakup is requested when the fragment initializes and again
 * each time its page is selected. A successful response stores the data, saves its bottom message
 * into the user's settings, persists the user through the activity, refreshes the message and
 * rebuilds the list. The views must be found before updateBottomMessage runs, because that method
 * writes to tv_bottom_message.
 */
package com.app.ui.main.cricket.contest.contestdetail.fragments;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestWinnerBreakupResponseModel;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.medy.retrofitwrapper.WebRequest;

public class WinnerBreakupFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;
    WinnerBreakupAdapter adapter;
    TextView tv_bottom_message;

    /**
     * Falls back to -1 when there are no arguments or no "DATA1" entry, and that -1 is sent in the
     * request unchanged.
     */
    public long getMatchContestId() {
        long matchContestId = -1;
        Bundle b = getArguments();
        if (b != null) {
            matchContestId = b.getLong("DATA1", -1);
        }
        return matchContestId;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        // Shows whatever message is already saved in settings, so text appears before the response
        // arrives.
        updateBottomMessage();
        getWinnerBreakup();
    }


    private void updateBottomMessage() {
        UserModel userModel = getUserModel();
        if (userModel != null && userModel.getSettings() != null) {
            String desc = userModel.getSettings().getWINNING_BREAKUP_MESSAGE();
            tv_bottom_message.setText(desc);
        } else {
            tv_bottom_message.setText("");
        }
    }

    private void getWinnerBreakup() {
        if (getActivity() == null) {
            return;
        }
        // Passes this fragment as the listener, so the result comes back through
        // onWebRequestResponse.
        getWebRequestHelper().getContestWinnerBreakUp(getMatchContestId(), this);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Each page selection sends a fresh request, so the breakup refreshes every time the tab
        // is shown.
        getWinnerBreakup();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 stop here after the base class has handled them, and the
        // list is left as it was.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 11:
                handleWinnerBreakupResponse(webRequest);
                break;
        }
    }

    private void handleWinnerBreakupResponse(WebRequest webRequest) {
        ContestWinnerBreakupResponseModel responseModel = webRequest.getResponsePojo(ContestWinnerBreakupResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // When the error flag is set, nothing changes and any earlier list stays on screen.
        if (!responseModel.isError()) {
            contestWinnerBreakUpModel = responseModel.getData();
            if (getActivity() == null) {
                return;
            }
            UserModel userModel = getUserModel();
            if (userModel != null && userModel.getSettings() != null) {
                // Saving the server message into settings lets the following updateBottomMessage
                // call, and later openings, show it.
                userModel.getSettings().setWINNING_BREAKUP_MESSAGE(responseModel.getBottomMessage());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }
            updateBottomMessage();
            initializeRecyclerView();
        }
    }

    private void initializeRecyclerView() {
        if (contestWinnerBreakUpModel == null) {
            return;
        }
        // Every successful response builds a new adapter that replaces the previous one.
        adapter = new WinnerBreakupAdapter(getActivity(), contestWinnerBreakUpModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_winner_breakup;
    }
}
