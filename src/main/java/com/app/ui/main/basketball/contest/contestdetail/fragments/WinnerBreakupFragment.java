/*
 * Loads the prize breakup of one contest from the server and shows it in a list, with a message
 * line below it. When the view is set up, the views are bound and the message saved in the stored
 * user settings is shown right away. Then a request is sent using the match contest id from the
 * fragment arguments. The request is sent again each time the page is selected. A successful
 * response with request id 11 saves the new message into the user settings, persists the user,
 * refreshes the message and builds a new adapter for the list.
 */
package com.app.ui.main.basketball.contest.contestdetail.fragments;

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
    WinnerBreakupAdapter adapter;
    TextView tv_bottom_message;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;

    /**
     * Returns the long stored under "DATA1", or -1 when there are no arguments or the key is
     * absent.
     */
    public long getMatchContestId(){
        Bundle b = getArguments();
        if(b!=null){
            return b.getLong("DATA1",-1L);
        }
        return -1L;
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
        // Shows the last saved message before the request so the text is not blank while loading.
        updateBottomMessage();
        getWinnerBreakup();
    }

    private void updateBottomMessage(){
        UserModel userModel = getUserModel();
        if(userModel!=null && userModel.getSettings()!=null){
            tv_bottom_message.setText(userModel.getSettings().getWINNING_BREAKUP_MESSAGE());
        }
        else {
            tv_bottom_message.setText("");
        }
    }

    private void getWinnerBreakup(){
        // No request is sent while the fragment is detached, because the helper is handed this
        // fragment as the response callback.
        if(getActivity()==null){
            return;
        }
        getWebRequestHelper().getContestWinnerBreakUp(getMatchContestId(),this);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getWinnerBreakup();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // A response that arrives after detaching is dropped before even the base handler sees it.
        if(getActivity()==null){
            return;
        }

        super.onWebRequestResponse(webRequest);

        // Responses with code 401 or 412 get only the base handling and never reach the breakup
        // parsing below.
        if(webRequest.getResponseCode()==401 || webRequest.getResponseCode()==412){
            return;
        }

        switch (webRequest.getWebRequestId()){
            // winner breakup request
            case 11:
                handleWinnerBreakupResponse(webRequest);
                break;
            default:
                break;
        }
    }

    private void handleWinnerBreakupResponse(WebRequest webRequest) {
        ContestWinnerBreakupResponseModel model = webRequest.getResponsePojo(ContestWinnerBreakupResponseModel.class);
        if(model == null){
            return;
        }

        // An error response leaves both the list and the message as they were.
        if(!model.isError()){

            contestWinnerBreakUpModel = model.getData();


            if(getActivity()==null){ return;}

            UserModel userModel = getUserModel();
            if(userModel!=null && userModel.getSettings()!=null){
                // Saving the server's message into the settings and prefs means the next time this
                // screen opens, it shows that message before its own request returns.
                userModel.getSettings().setWINNING_BREAKUP_MESSAGE(model.getBottomMessage());
                ((AppBaseActivity)getActivity()).updateUserInPrefs();
            }
            updateBottomMessage();

            initializeRecyclerView();
        }
    }

    private void initializeRecyclerView(){

        if(contestWinnerBreakUpModel==null){ return; }

        // Each successful response replaces the adapter instead of updating the old one.
        adapter = new WinnerBreakupAdapter(getActivity(),contestWinnerBreakUpModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

    }
}
