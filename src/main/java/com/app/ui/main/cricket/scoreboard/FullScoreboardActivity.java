/*
 * Shows a live full scoreboard for the match selected in the application, with one tab for each
 * side, and refreshes it by polling. A Handler runs getMatchScore on initialization and on resume.
 * Each score response schedules the next request 5 seconds later while the screen stays resumed,
 * and onPause cancels the pending run. Responses to request 48 are first parsed in
 * onWebRequestPreResponse, which sorts the innings into each team's list. onWebRequestResponse
 * then stores the innings and builds or refreshes the two tab fragments.
 */
package com.app.ui.main.cricket.scoreboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.MatchModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.InningModel;
import com.app.model.webresponsemodel.MatchFullScoreResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.scoreboard.fragments.TeamFirstFragment;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class FullScoreboardActivity extends AppBaseActivity {
	TabLayout mymatches_tabs;
	ViewPager viewpager_match;
	ViewPagerAdapter adapter1;

	/**
	 * Latest innings list from the server; it starts empty and is replaced whole by each
	 * successful response.
	 */
	List<InningModel> matchInningsData;


	public FullScoreboardActivity() {
		matchInningsData = new ArrayList<InningModel>();
	}
	
	Handler handler = new Handler();

	/**
	 * Only one copy is kept pending: every post is preceded by removeCallbacks, so initialization,
	 * resume and the reschedule cannot start parallel polling loops.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getMatchScore();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		handler.removeCallbacks(runnable);
		handler.post(runnable);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
	}


	public MatchModel getMatchModel() {
		return MyApplication.getInstance().getSelectedMatch();
	}


	@Override
	public void initializeComponent() {
		super.initializeComponent();
		viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
		mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
		handler.removeCallbacks(runnable);
		handler.post(runnable);
	}

	public List<InningModel> getMatchInningsData() {
		return matchInningsData;
	}

	/**
	 * The first call builds the pager with two TeamFirstFragment pages whose DATA argument, 0 or
	 * 1, picks the side. Later calls keep the pages, ask each one to redraw its scorecard, and
	 * then refresh the tab headers.
	 */
	private void setupViewPager() {
		if (adapter1 != null) {
			// Every fragment here was added below as a TeamFirstFragment, so the cast holds; the
			// loop stops if the activity is finishing.
			for (AppBaseFragment fragment : adapter1.getmFragmentList()) {
				if (isFinishing())
					return;
				TeamFirstFragment team = ((TeamFirstFragment) fragment);
				team.scoreCardUpdate();
			}
			updateTabs();
			return;
		}

		adapter1 = new ViewPagerAdapter(getFm());
		Bundle arg1 = new Bundle();
		arg1.putInt("DATA", 0);
		TeamFirstFragment fragment1 = new TeamFirstFragment();
		fragment1.setArguments(arg1);

		Bundle arg2 = new Bundle();
		arg2.putInt("DATA", 1);
		TeamFirstFragment fragment2 = new TeamFirstFragment();
		fragment2.setArguments(arg2);

		adapter1.addFragment(fragment1, "Team1");
		adapter1.addFragment(fragment2, "Team2");

		viewpager_match.setAdapter(adapter1);
		mymatches_tabs.setupWithViewPager(viewpager_match);
		updateTabs();

		// The opening tab follows the side of the last innings parsed, and this happens only when
		// the pager is first built.
		if (currentBattingTeam == 0) {
			viewpager_match.setCurrentItem(0);
		} else if (currentBattingTeam == 1) {
			viewpager_match.setCurrentItem(1);
		}
	}

	/**
	 * 0 for team1 and 1 for team2; set while parsing innings.
	 */
	int currentBattingTeam = 0;

	/**
	 * Each tab gets a custom view that is inflated once and reused on later refreshes, and the
	 * first tab starts activated. A side's score line is hidden when getScoreFromInning gives no
	 * valid string.
	 */
	private void updateTabs() {
		if (mymatches_tabs == null)
			return;
		MatchModel selectedMathModel = getMatchModel();
		if (selectedMathModel == null)
			return;
		for (int i = 0; i < adapter1.getCount(); i++) {
			TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
			if (tab == null)
				continue;
			View customView = tab.getCustomView();
			if (customView == null) {
				customView = LayoutInflater.from(this).inflate(R.layout.include_scoreboard_tab, null);
				if (i == 0) {
					customView.setActivated(true);
				} else {
					customView.setActivated(false);
				}
			}
			TextView tv_team_name = (TextView) customView.findViewById(R.id.tv_team_name);
			TextView tv_team_score = (TextView) customView.findViewById(R.id.tv_team_score);
			if (i == 0) {
				tv_team_name.setText(selectedMathModel.getTeam1().getName());

				if (isValidString(selectedMathModel.getTeam1().getScoreFromInning())) {
					tv_team_score.setText(selectedMathModel.getTeam1().getScoreFromInning());
					updateViewVisibitity(tv_team_score, View.VISIBLE);
				} else
					updateViewVisibitity(tv_team_score, View.GONE);

			} else if (i == 1) {
				tv_team_name.setText(selectedMathModel.getTeam2().getName());

				if (isValidString(selectedMathModel.getTeam2().getScoreFromInning())) {
					tv_team_score.setText(selectedMathModel.getTeam2().getScoreFromInning());
					updateViewVisibitity(tv_team_score, View.VISIBLE);
				} else
					updateViewVisibitity(tv_team_score, View.GONE);
			}
			tab.setCustomView(customView);
		}
	}

	private void getMatchScore() {
		if (getMatchModel() == null)
			return;
		if (isFinishing())
			return;
		// The response comes back through onWebRequestPreResponse and then onWebRequestResponse,
		// with this activity as listener.
		getWebRequestHelper().getMatchFullScore(getMatchModel().getMatch_id(), this);
	}

	@Override
	public void onWebRequestPreResponse(final WebRequest webRequest) {
		super.onWebRequestPreResponse(webRequest);
		if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
			return;
		switch (webRequest.getWebRequestId()) {
		case 48:
			MatchModel selectedMathModel = getMatchModel();
			if (selectedMathModel == null)
				return;
			TeamModel team1 = selectedMathModel.getTeam1();
			TeamModel team2 = selectedMathModel.getTeam2();
			MatchFullScoreResponseModel matchScoreResponse = webRequest.getResponsePojoSimple(MatchFullScoreResponseModel.class);
			if (matchScoreResponse != null) {
				if (matchScoreResponse.getData() != null) {
					List<InningModel> data = matchScoreResponse.getData().getFull_score();
					// Both inning lists are cleared first, so repeated polls replace innings
					// instead of duplicating them.
					team1.getInningModels().clear();
					team2.getInningModels().clear();
					for (InningModel iningModel : data) {
						// Players who did not bat are appended to the batsmen list, so the
						// scorecard lists the whole side.
						iningModel.getBatsmen().addAll(iningModel.getDid_not_bat());
						TeamModel appTeamModel = iningModel.getApp_team_data();
						// Innings are matched to a side by team name, and an innings matching
						// neither side is dropped. currentBattingTeam ends at the side of the last
						// matched innings: for innings of A, B, A it is 0 if A is team1.
						if (appTeamModel.getName().equals(team1.getName())) {
							team1.getInningModels().add(iningModel);
							currentBattingTeam = 0;
						} else if (appTeamModel.getName().equals(team2.getName())) {
							team2.getInningModels().add(iningModel);
							currentBattingTeam = 1;
						}
					}

				}
			}
			// The parsed model is stored back so handleMatchScoreResponse can read it without
			// parsing again.
			webRequest.setResponsePojo(matchScoreResponse);
			break;
		}
	}

	

	@Override
	public void onWebRequestResponse(WebRequest webRequest) {
		super.onWebRequestResponse(webRequest);
		if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
			return;
		switch (webRequest.getWebRequestId()) {
		case 48:
			handleMatchScoreResponse(webRequest);
			break;
		default:
			break;
		}
	}

	private void handleMatchScoreResponse(WebRequest webRequest) {
		MatchFullScoreResponseModel response = (MatchFullScoreResponseModel) webRequest.getResponsePojo();
		// On a failed request, an error response or missing data the view is left as it is, but
		// polling continues.
		if (response != null && !response.isError() && response.getData() != null) {
			if (isFinishing())
				return;

			List<InningModel> data = response.getData().getFull_score();
			this.matchInningsData = data;
			setupViewPager();
		}
		// Rescheduling stops once the activity is finishing or no longer resumed; onResume starts
		// polling again.
		if (isFinishing() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
			return;
		// poll the score again after 5 seconds
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 5000);
	}


	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_fullscoreboard;
	}
}
