/*
 * Shows the winner breakup for one contest, identified by the id stored under "DATA1" in the
 * fragment arguments. On setup, and again each time its page is selected, it requests the breakup
 * with itself as the listener. The response handler stores the returned model, saves the server's
 * bottom message into the user's settings and preferences, and builds the list adapter. The bottom
 * message is first shown from cached settings and then refreshed once a successful response
 * arrives. Responses that arrive after the fragment has lost its activity are ignored.
 */
package com.app.ui.main.kabaddi.contest.contestdetail.fragments;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestWinnerBreakupResponseModel;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.medy.retrofitwrapper.WebRequest;

public class WinnerBreakupFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    TextView tv_bottom_message;
    WinnerBreakupAdapter adapter;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_winner_breakup;
    }

    /**
     * Returns -1 when there are no arguments or the key is absent, and that -1 is sent with the
     * request as is.
     */
    public long getMatchContestId() {
        Bundle extras = getArguments();
        long match_id = -1;
        if (extras != null)
            match_id = extras.getLong("DATA1", -1);

        return match_id;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);

        // The cached message is shown before the request goes out, so the text appears without
        // waiting for the network.
        updateBottomMessage();
        getWinnerBreakup();
    }

    private void updateBottomMessage() {
        UserModel userModel = getUserModel();
        if (userModel != null && userModel.getSettings() != null) {
            tv_bottom_message.setText(userModel.getSettings().getWINNING_BREAKUP_MESSAGE());
        } else
            tv_bottom_message.setText("");
    }

    private void getWinnerBreakup() {
        if(getActivity() == null)
            return;

        // The result comes back through onWebRequestResponse because this fragment is passed as
        // the callback.
        getWebRequestHelper().getContestWinnerBreakUp(getMatchContestId(), this);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Reloading here keeps the breakup current whenever the user returns to this page.
        getWinnerBreakup();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if(getActivity() == null)
            return;

        super.onWebRequestResponse(webRequest);
        // The base class handles every response first; responses with code 401 or 412 are then
        // kept out of the routing below.
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412) {

            switch (webRequest.getWebRequestId()) {
                // Only request id 11 is routed to the breakup handler; other ids are left to the
                // base class.
                case 11:
                    handleWinnerBreakupResponse(webRequest);
                    break;
            }
        }
    }

    private void handleWinnerBreakupResponse(WebRequest webRequest) {
        ContestWinnerBreakupResponseModel contestWinnerBreakupResponseModel = webRequest.getResponsePojo(ContestWinnerBreakupResponseModel.class);
        if(contestWinnerBreakupResponseModel == null)
            return;

        if(!contestWinnerBreakupResponseModel.isError()) {
            // The model is stored before the activity check, so it is kept even if the fragment
            // has just detached.
            this.contestWinnerBreakUpModel = contestWinnerBreakupResponseModel.getData();

            if(getActivity() == null)
                return;

            UserModel userModel = getUserModel();
            if (userModel != null && userModel.getSettings() != null) {
                // Saving the message in prefs lets the next opening show it from cache, through
                // updateBottomMessage, before its own request returns.
                userModel.getSettings().setWINNING_BREAKUP_MESSAGE(contestWinnerBreakupResponseModel.getBottomMessage());
                ((AppBaseActivity)getActivity()).updateUserInPrefs();
            }
            updateBottomMessage();
            initializeRecyclerView();
        }
    }

    private void initializeRecyclerView() {
        if(contestWinnerBreakUpModel == null)
            return;

        // A fresh adapter is built on each successful response and replaces the previous one, so
        // repeated page selections do not stack rows.
        adapter = new WinnerBreakupAdapter(getActivity(), contestWinnerBreakUpModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }
}
