/*
 * Hosts a single AddCashFragment under a toolbar and forwards to it the values this screen was
 * launched with: contest detail JSON under "DATA", team id under "DATA1", match contest id under
 * "DATA2" and entry fee under "DATA3". The contest detail is parsed with Gson and then serialized
 * again before it is forwarded, so absent or malformed JSON reaches the fragment as Gson's output
 * for null. Leaving the screen plays a fade transition.
 */
package com.app.ui.main.addcash;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AddCashActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;

    public CustomerJoinContestResponseModel.PreJoinedModel getPreJoinedModel() {
        return preJoinedModel;
    }
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;

    /**
     * Returns null in three cases: the intent has no extras, the "DATA" string fails
     * isValidString, or Gson throws JsonSyntaxException while parsing it.
     */
    public CustomerJoinContestResponseModel.PreJoinedModel getContestDetail() {
        Bundle bundle = getIntent().getExtras();
        String jsonString = "";
        if (bundle != null) {
            jsonString = bundle.getString("DATA", "");
        }
        CustomerJoinContestResponseModel.PreJoinedModel customerJoinContestResponseModel = null;
        if (isValidString(jsonString)) {
            try {
                customerJoinContestResponseModel = new Gson().fromJson(jsonString, CustomerJoinContestResponseModel.PreJoinedModel.class);
            } catch (JsonSyntaxException e) {
                // malformed data: no contest detail
            }
        }
        return customerJoinContestResponseModel;
    }


    /**
     * Falls back to -1 both when the intent has no extras and when the "DATA2" key is missing, so
     * callers cannot tell these two cases apart.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        long match_contest_id = -1;
        if (bundle != null) {
            match_contest_id = bundle.getLong("DATA2", -1);
        }
        return match_contest_id;
    }

    /**
     * Reads "DATA1" with the same -1 fallback used for the match contest id.
     */
    public long getTeamId() {
        Bundle bundle = getIntent().getExtras();
        long team_id = -1;
        if (bundle != null) {
            team_id = bundle.getLong("DATA1", -1);
        }
        return team_id;
    }


    /**
     * An absent entry fee comes back as an empty string, never null.
     */
    public String getEntryFee() {
        Bundle bundle = getIntent().getExtras();
        String entry_fee = "";
        if (bundle != null) {
            entry_fee = bundle.getString("DATA3", "");
        }
        return entry_fee;
    }


    /**
     * The match comes from the application singleton rather than the intent, so it reflects
     * whichever match is currently selected there.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public void initializeComponent() {

        super.initializeComponent();

        preJoinedModel = getPreJoinedModel();

        // The toolbar fragment is declared in the layout; it is looked up and initialized before
        // the content fragment is added.
        Fragment fragmentTop = getFm().findFragmentById(R.id.fragment_toolbar);

        if (fragmentTop instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragmentTop;
            toolbarFragment.initializeComponent();
        }

        AddCashFragment addCashFragment = new AddCashFragment();

        Bundle bundle = new Bundle();
        // Gson.toJson(null) yields the text "null", so that literal is what the fragment receives
        // when getContestDetail found nothing usable.
        bundle.putString("DATA", new Gson().toJson(getContestDetail()));
        bundle.putLong("DATA1", getTeamId());
        bundle.putLong("DATA2", getMatchContestId());
        bundle.putString("DATA3", getEntryFee());

        addCashFragment.setArguments(bundle);

        changeFragment(addCashFragment, false, true, 0, true);


    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Replaces the default back animation with the enter_alpha/exit_alpha fade pair.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return R.id.rl_fragment_container;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_cash;
    }

}
