/*
 * Loads the winner breakup for one contest and shows it in a list, with a message line underneath.
 * When the fragment is set up, the message is filled from cached user settings and a breakup
 * request is sent. The request is sent again each time the page is selected. A successful reply
 * stores the breakup, saves the reply's bottom message into the settings and preferences, shows
 * it, and rebuilds the list adapter.
 */
package com.app.ui.main.soccer.contest.contestdetail.fragments;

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


    TextView tv_bottom_message;
    RecyclerView recycler_view;

    WinnerBreakupAdapter adapter;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;

    /**
     * Reads the contest id from the "DATA1" argument. It falls back to -1 when there are no
     * arguments or the key is absent, and that value is sent with the request as it is.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_winner_breakup;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_bottom_message = (TextView) getView().findViewById(R.id.tv_bottom_message);
        // The cached message shows right away, before any reply; an empty string is used when the
        // user or settings are missing.
        updateBottomMessage();
        getWinnerBreakup();

    }

    private void updateBottomMessage() {
        UserModel userModel = getUserModel();
        if (userModel != null && userModel.getSettings() != null) {
            tv_bottom_message.setText(userModel.getSettings().getWINNING_BREAKUP_MESSAGE());
        } else {
            tv_bottom_message.setText("");
        }
    }

    private void getWinnerBreakup() {
        if (getActivity() == null)
            return;

        // Passing this fragment as the listener routes the reply back through
        // onWebRequestResponse.
        getWebRequestHelper().getContestWinnerBreakUp(getMatchContestId(), this);

    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Each page selection sends a new request, so the list is rebuilt with fresh data every
        // time.
        getWinnerBreakup();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Replies can arrive after the fragment has detached; with no activity, the method stops
        // before touching any views.
        if (getActivity() == null)
            return;
        super.onWebRequestResponse(webRequest);
        // 401 and 412 are handled by the base class (user not found / token expired)
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412) {
            switch (webRequest.getWebRequestId()) {
                // Only request id 11 is handled here, and any other id falls through with no
                // action.
                case 11:
                    handleWinnerBreakupResponse(webRequest);
                    break;
            }
        }
    }

    private void handleWinnerBreakupResponse(WebRequest webRequest) {

        ContestWinnerBreakupResponseModel responseModel = webRequest.getResponsePojo(ContestWinnerBreakupResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            contestWinnerBreakUpModel = responseModel.getData();
            // The breakup is stored before this check, but views are only updated while attached.
            if (getActivity() == null)
                return;

            UserModel userModel = getUserModel();
            if (userModel != null && userModel.getSettings() != null) {
                // The message is written into the cached settings and persisted, so the next
                // updateBottomMessage shows it before a reply comes in.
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
        // A new adapter is built for each successful reply instead of reusing the old one.
        adapter = new WinnerBreakupAdapter(getActivity(), contestWinnerBreakUpModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

    }



}
