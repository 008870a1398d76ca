/*
 * Screen that moves a contest entry from one of the user's teams to another team for the selected
 * match. The match comes from the application singleton, while the contest id, the comma-separated
 * ids of already joined teams and an optional team to replace come from intent extras.
 * initializeComponent wires the views, builds the adapter over a list this class owns, and
 * requests the user's teams. Responses are dispatched by request id in onWebRequestResponse. A
 * successful switch returns RESULT_OK and finishes, and a create or share screen that returns
 * RESULT_OK triggers a refetch. Match timer updates are received only between onResume and
 * onPause.
 */
package com.app.ui.main.kabaddi.myteam.switchteam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.webrequestmodel.SwitchTeamRequestModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.app.model.webresponsemodel.SwitchTeamResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.SelectTeamDialog;
import com.app.ui.dialogs.selection.DataDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.kabaddi.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.kabaddi.myteam.switchteam.adapter.SwitchTeamAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class SwitchTeamActivity extends AppBaseActivity implements MatchTimerListener {

  ToolbarFragment toolbarFragment;

  ProgressBar pb_data;
  RecyclerView recycler_view;
  SwitchTeamAdapter adapter;
  LinearLayout ll_new_team;
  LinearLayout rl_bottom_lay;
  LinearLayout ll_switch_team;
  LinearLayout ll_option_team_name;
  TextView tv_switch_team;
  TextView tv_create_new_team;
  TextView tv_team1_name_short;
  TextView tv_team2_name_short;
  TextView tv_team1_name;
  TextView tv_team2_name;
  TextView tv_heading;
  TextView tv_switch_team_name;
  ImageView iv_switch_team_name;
  ImageView iv_team1;
  ImageView iv_team2;
  TextView tv_timer_time;
  TextView tv_win;

  /**
   * Comma-separated team ids, read from DATA2; split for the fallback old id and searched by
   * isIdInList for joined checks.
   */
  String alreadyJoinedTeams = "";
  /**
   * Id of the team being replaced, kept as text and parsed with Long.parseLong in setHeading and
   * callSwitchTeam.
   */
  String old_team_id = "";

  ConfirmationJoinContestDialog confirmationJoinContestDialog;

  /**
   * The same list object is handed to the adapter, so responses clear and refill it in place and
   * then notify the adapter, instead of assigning a new list.
   */
  List<CustomerTeamModel> customerTeamModels = new ArrayList<>();

  public MatchModel getMatchModel() {
    return MyApplication.getInstance().getSelectedMatch();
  }

  public long getMatchContestId() {
    Bundle bundle = getIntent().getExtras();
    // Returns -1 when there are no extras or no DATA1 entry, and callSwitchTeam treats -1 as
    // nothing to send.
    return (bundle != null ? bundle.getLong("DATA1", -1) : -1);
  }

  public String getAlreadyJoinedTeams() {
    Bundle bundle = getIntent().getExtras();
    return (bundle != null ? bundle.getString("DATA2", "") : "");
  }

  public String getNeedToSwitchTeam() {
    Bundle bundle = getIntent().getExtras();
    return (bundle != null ? bundle.getString("DATA3", "") : "");
  }

  @Override
  public int getLayoutResourceId() {
    return R.layout.activity_switch_team;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The listener is registered only while the screen is in the foreground, so onMatchTimeUpdate
    // stops after onPause.
    MyApplication.getInstance().addMatchTimerListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MyApplication.getInstance().removeMatchTimerListener(this);
  }

  @Override
  public void initializeComponent() {
    super.initializeComponent();
    // Without a selected match the screen closes, and the return stops all view setup below.
    if (getMatchModel() == null) {
      onBackPressed();
      return;
    }
    alreadyJoinedTeams = getAlreadyJoinedTeams();
    old_team_id = getNeedToSwitchTeam();
    if (!isValidString(old_team_id)) {
      // When no specific team was passed, the first joined id is used; for "12,15" the old team
      // becomes "12".
      old_team_id = alreadyJoinedTeams.split(",")[0];
    }

    Fragment toolbarFragment = getFm().findFragmentById(R.id.fragment_toolbar);
    if (toolbarFragment instanceof AppBaseFragment) {
      this.toolbarFragment = (ToolbarFragment) toolbarFragment;
      this.toolbarFragment.initializeComponent();
      this.toolbarFragment.setToolbarView(this);
    }

    tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
    tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);
    iv_team1 = (ImageView) findViewById(R.id.iv_team1);
    iv_team2 = (ImageView) findViewById(R.id.iv_team2);

    tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
    tv_heading = (TextView) findViewById(R.id.tv_heading);
    ll_option_team_name = (LinearLayout) findViewById(R.id.ll_option_team_name);

    tv_switch_team_name = (TextView) findViewById(R.id.tv_switch_team_name);
    iv_switch_team_name = (ImageView) findViewById(R.id.iv_switch_team_name);
    rl_bottom_lay = (LinearLayout) findViewById(R.id.rl_bottom_lay);
    ll_new_team = (LinearLayout) findViewById(R.id.ll_new_team);
    tv_create_new_team = (TextView) findViewById(R.id.tv_create_new_team);
    ll_switch_team = (LinearLayout) findViewById(R.id.ll_switch_team);
    tv_switch_team = (TextView) findViewById(R.id.tv_switch_team);
    tv_team1_name_short = (TextView) findViewById(R.id.tv_team1_name_short);
    tv_team2_name_short = (TextView) findViewById(R.id.tv_team2_name_short);
    tv_win = (TextView) findViewById(R.id.tv_win);
    recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

    pb_data = (ProgressBar) findViewById(R.id.pb_data);
    // The inline spinner stays hidden until getCustomerTeams shows it.
    updateViewVisibitity(pb_data, View.GONE);

    // INVISIBLE rather than GONE keeps the bottom bar's space in the layout until teams have
    // loaded and handleCustomerTeamsResponse shows it.
    updateViewVisibitity(rl_bottom_lay, View.INVISIBLE);

    // At this point the team list is still empty, so the heading falls back to the id-only model;
    // it is set again once teams arrive.
    setHeading();
    setMatchData();
    // The adapter must exist before the fetch, because the response handler calls
    // notifyDataSetChanged on it.
    initializeRecyclerView();
    getCustomerTeams();

    ll_option_team_name.setOnClickListener(this);
    ll_new_team.setOnClickListener(this);
    ll_switch_team.setOnClickListener(this);
  }

  private void initializeRecyclerView() {
    adapter = new SwitchTeamAdapter(SwitchTeamActivity.this, customerTeamModels) {
      @Override
      public int getLastItemBottomMargin() {
        // Reserves room below the last card equal to the bottom bar's current height plus 10dp
        // converted to pixels.
        return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(10.0f);
      }

      @Override
      public boolean isTeamAlreadyJoined(long teamId) {
        return isIdInList(alreadyJoinedTeams, teamId);
      }

      @Override
      public MatchModel getSelectedMatchModel() {
        return getMatchModel();
      }
    };
    recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
    recycler_view.setAdapter(adapter);
    ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
    itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

      @Override
      public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        try {
          // The position indexes the shared list directly, so it matches the adapter's rows only
          // while both hold the same data.
          final CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
          switch (view.getId()) {
            case R.id.ll_preview:
              openTeamPreviewDialog(customerTeamModel);
              break;
            default:
              // Taps outside the preview area select the team, but joined teams are skipped, so
              // the switch target is always a team not yet in the contest.
              if (!adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
                adapter.setSelectedTeam(position);
              }
              break;
          }
        } catch (Exception e) {

        }
      }
    });
  }

  private void setMatchData() {
    if (getMatchModel() != null) {
      tv_team1_name.setText(getMatchModel().getTeam1().getName());
      tv_team2_name.setText(getMatchModel().getTeam2().getName());
      tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
      tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());
      tv_win.setText(getMatchModel().getToss_message());
      loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
      loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);
      tv_timer_time.setText(getMatchModel().getRemainTimeText());
    }
  }

  private void setHeading() {
    if (alreadyJoinedTeams.split(",").length > 1) {
      updateViewVisibitity(iv_switch_team_name, View.GONE);
    } else {
      updateViewVisibitity(iv_switch_team_name, View.GONE);
    }
    // indexOf relies on the model's equals to match this probe against loaded teams; when nothing
    // matches, the probe itself, which holds only the id, supplies the displayed name.
    CustomerTeamModel selected = new CustomerTeamModel();
    selected.setId(Long.parseLong(old_team_id));
    int indexof = customerTeamModels.indexOf(selected);
    if (indexof >= 0) {
      selected = customerTeamModels.get(indexof);
    }
    tv_switch_team_name.setText("TEAM " + selected.getName());
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_new_team:
        goToCreateTeamActivity(null);
        break;
      case R.id.ll_switch_team:
        // Without a selection an error is shown and no request is made.
        if (adapter.getSelectedTeam() == null) {
          showErrorMsg("Please select Team for switch");
          return;
        }
        callSwitchTeam();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
  }

  private void showTeamsDialog() {
    // Offers a choice only when more than one team has joined. Picking one replaces old_team_id
    // and refreshes the heading, so the next switch request replaces that team.
    if (alreadyJoinedTeams.split(",").length > 1) {
      hideKeyboard();
      final List<CustomerTeamModel> alreadySelectedTeam = new ArrayList<>();
      for (CustomerTeamModel customerTeamModel : customerTeamModels) {
        if (adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
          alreadySelectedTeam.add(customerTeamModel);
        }
      }
      final SelectTeamDialog selectStateDialog = new SelectTeamDialog();
      selectStateDialog.setDataList(alreadySelectedTeam);
      selectStateDialog
        .setOnItemSelectedListeners(new DataDialog.OnItemSelectedListener() {
          @Override
          public void onItemSelectedListener(int position) {
            selectStateDialog.dismiss();
            CustomerTeamModel selectedTeam = alreadySelectedTeam.get(position);
            old_team_id = String.valueOf(selectedTeam.getId());
            setHeading();
          }
        });
      selectStateDialog.show(getFm(), selectStateDialog.getClass().getSimpleName());
    }
  }

  private void openTeamPreviewDialog(final CustomerTeamModel customerTeamModel) {
    TeamPreviewDialog fragment = TeamPreviewDialog.getInstance(null);
    fragment.setCustomerTeamModel(customerTeamModel);
    fragment.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
      @Override
      public void needTeamEdit(CustomerTeamModel customerTeamModel) {
        Bundle bundle = new Bundle();
        bundle.putLong("DATA1", customerTeamModel.getId());
        bundle.putString("DATA", new Gson().toJson(customerTeamModel));
        goToCreateTeamActivity(bundle);
      }

      @Override
      public void needTeamShare(CustomerTeamModel customerTeamModel) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(customerTeamModel));
        goToShareTeamActivity(bundle);
      }

      @Override
      public void needGoToProfile(String url) {
      }
    });
    fragment.show(getFm(), fragment.getClass().getSimpleName());
  }

  public void goToCreateTeamActivity(Bundle bundle) {
    Intent intent = new Intent(this, CreateTeamActivity.class);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    // No child screen is started once this activity is finishing.
    if (isFinishing()) {
      return;
    }
    // Create and share screens both use request code 103, so a RESULT_OK from either one refetches
    // the team list in onActivityResult.
    startActivityForResult(intent, 103);

    overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
  }

  public void goToShareTeamActivity(Bundle bundle) {
    Intent intent = new Intent(this, ShareTeamActivity.class);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    if (isFinishing()) {
      return;
    }
    startActivityForResult(intent, 103);
    overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
  }

  private void getCustomerTeams() {
    if (getMatchModel() != null) {
      updateViewVisibitity(pb_data, View.VISIBLE);
      // The result comes back through onWebRequestResponse and is handled there by request id.
      getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
    }
  }

  private void callSwitchTeam() {
    if (getMatchModel() != null) {
      long matchContestId = getMatchContestId();
      // A missing contest id makes the switch a silent no-op.
      if (matchContestId == -1) {
        return;
      }
      CustomerTeamModel customerTeamModel = adapter.getSelectedTeam();
      if (customerTeamModel == null) {
        return;
      }
      // This blocking progress indicator is dismissed in onWebRequestResponse for request id 26,
      // the switch response.
      displayProgressBar(false);
      SwitchTeamRequestModel requestModel = new SwitchTeamRequestModel();
      // The request pairs the replaced team (old) with the selected team (new) for this match and
      // contest.
      requestModel.customer_team_id_old = Long
        .parseLong(old_team_id);
      requestModel.customer_team_id_new = customerTeamModel
        .getId();
      requestModel.match_unique_id = getMatchModel().getMatch_id();
      requestModel.match_contest_id = matchContestId;
      getWebRequestHelper().customerSwitchTeam(requestModel, this);
    }
  }

  @Override
  public void onWebRequestResponse(WebRequest webRequest) {
    // The inline spinner is hidden on every response, whatever the request id.
    updateViewVisibitity(pb_data, View.GONE);
    if (26 == webRequest.getWebRequestId()) {
      dismissProgressBar();
    }
    // The base class sees every response first; for response codes 401 and 412 nothing more is
    // done here.
    super.onWebRequestResponse(webRequest);
    if (webRequest.getResponseCode() == 401
      || webRequest.getResponseCode() == 412) {
      return;
    }
    switch (webRequest.getWebRequestId()) {
      case 13:
        handleCustomerTeamsResponse(webRequest);
        break;
      case 26:
        handleSwitchTeamResponse(webRequest);
        break;
    }
  }

  private void handleSwitchTeamResponse(WebRequest webRequest) {
    SwitchTeamResponseModel customerTeamsResponse = webRequest
      .getResponsePojo(SwitchTeamResponseModel.class);
    // A response that cannot be parsed is ignored, so the user sees neither a toast nor an error.
    if (customerTeamsResponse == null) {
      return;
    }
    if (!customerTeamsResponse.isError()) {
      if (isFinishing()) {
        return;
      }
      showCustomToast(customerTeamsResponse.getMessage());
      // On success the toast is shown, then RESULT_OK is returned and the screen closes.
      setResult();
    } else {
      if (isFinishing()) {
        return;
      }
      showErrorMsg(customerTeamsResponse.getMessage());
    }
  }

  private void handleCustomerTeamsResponse(WebRequest webRequest) {
    CustomerTeamsResponseModel customerTeamsResponse = webRequest
      .getResponsePojo(CustomerTeamsResponseModel.class);
    if (customerTeamsResponse == null) {
      return;
    }
    if (!customerTeamsResponse.isError()) {
      List<CustomerTeamModel> customerTeamModels1 = customerTeamsResponse.getData();
      // The list is cleared before refilling, so a null or empty data list leaves no teams.
      customerTeamModels.clear();
      if (customerTeamModels1 != null && customerTeamModels1.size() > 0) {
        customerTeamModels.addAll(customerTeamModels1);
      }

      // The data update above still happens when finishing; only view changes are skipped.
      if (isFinishing()) {
        return;
      }

      updateViewVisibitity(rl_bottom_lay, View.VISIBLE);

      // Labels the next team number; with 2 teams the button reads "CREATE TEAM 3".
      tv_create_new_team.setText("CREATE TEAM " + String.valueOf(customerTeamModels.size() + 1));
      // Creation is offered only below the match's team limit; with a limit of 6, the button hides
      // once 6 teams exist.
      if (customerTeamModels.size() < getMatchModel().getMatch_limit()) {
        updateViewVisibitity(ll_new_team, View.VISIBLE);
      } else {
        updateViewVisibitity(ll_new_team, View.GONE);
      }

      adapter.notifyDataSetChanged();
      // The heading is refreshed so it can show the replaced team's loaded name.
      setHeading();
    } else {
      if (isFinishing()) {
        return;
      }
      showErrorMsg(customerTeamsResponse.getMessage());
    }
  }

  @Override
  public void onMatchTimeUpdate() {
    // Each tick rewrites all match fields, not only the remaining-time text.
    setMatchData();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 103:
        if (resultCode == Activity.RESULT_OK) {
          // Only a RESULT_OK return from a create or share screen triggers a refetch; cancelled
          // returns leave the list unchanged.
          getCustomerTeams();
        }
        break;
    }
  }

  private void setResult() {
    setResult(Activity.RESULT_OK);
    // Finishes after any shared-element return transition has run, so the caller receives
    // RESULT_OK.
    supportFinishAfterTransition();
  }
}
