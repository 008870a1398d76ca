/*
 * Shows the user's joined contests for the application-wide selected match as grouped categories
 * in a swipe-to-refresh list. Each resume, page selection or pull-down calls
 * getCustomerMatchContest, which sends a request through the web helper. The reply comes back
 * through onWebRequestResponse, which stops the spinner and refills the contestCategoryModels list
 * that the adapter reads. It also pushes the joined-contest and team counts into the host
 * ContestActivity1 and toggles the empty-state view. Clicks on parts of a contest row open
 * tooltips, dialogs or team screens keyed by the contest's match_contest_id. A successful return
 * from the choose-team screen reloads the list and shows a congratulation dialog.
 */
package com.app.ui.main.basketball.contest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.contest.ContestActivity1;
import com.app.ui.main.basketball.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragment extends AppBaseFragment {


	SwipeRefreshLayout swipe_layout;
	RecyclerView recycler_view;
	LinearLayout ll_no_item;
	TextView tv_no_item,tv_no_item2,tv_join_contest;
	ContestCategoryAdapter adapter;
	/**
	 * The adapter is built with this exact list instance, so it must be cleared and refilled in
	 * place, never reassigned, for notifyDataSetChanged to show new data.
	 */
	List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

	/**
	 * Read fresh from the application on every call, so it may be null and every caller checks for
	 * that.
	 */
	public MatchModel getMatchModel() {
		return MyApplication.getInstance().getSelectedMatch();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Hands back the view that already exists instead of having the base class create a new
		// one.
		if (getView() != null) {
			return getView();
		} else
			return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here and in onPageSelected refreshes the list each time the screen or tab
		// comes into view.
		getCustomerMatchContest();
	}

	@Override
	public void onPageSelected() {
		super.onPageSelected();
		getCustomerMatchContest();
	}

	private void setupSwipeLayout() {
		swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
		swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
		// A pull-down reload goes through the same request path as resume, and the spinner is
		// stopped when the reply with id 22 arrives.
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipe_layout.setRefreshing(true);
				getCustomerMatchContest();
			}
		});
	}

	public void showRefreshing() {
		// The null checks cover calls that arrive before setupSwipeLayout has bound the view.
		if (swipe_layout != null)
			swipe_layout.setRefreshing(true);
	}

	public void hideRefreshing() {
		if (swipe_layout != null)
			swipe_layout.setRefreshing(false);
	}

	@Override
	public void initializeComponent() {
		super.initializeComponent();
		// Everything below looks views up through getView(), so this must run only once the
		// fragment's view exists.
		setupSwipeLayout();

		recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
		initializeRecyclerView();

		ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
		tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
		tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
		tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);

		// Stays hidden until a reply or a missing match settles whether the list is empty.
		updateViewVisibitity(ll_no_item, View.GONE);

	}

	private void initializeRecyclerView() {

		// The anonymous adapter gives the last row a 20dp bottom margin and turns off the
		// view-more option for every category.
		adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {

			@Override
			public int getLastItemBottomMargin() {
				return DeviceScreenUtil.getInstance().convertDpToPixel(20.0f);
			}

			@Override
			public boolean isShowViewMoreOption() {
				return false;
			}

			@Override
			public boolean isViewMoreEnable(long category_id) {
				return true;
			}
		};
		recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
		recycler_view.setNestedScrollingEnabled(true);
		recycler_view.setAdapter(adapter);

		// Child clicks arrive with a category index (groupPosition) and a contest index
		// (childPosition). Each case resolves its contest as
		// contestCategoryModels.get(groupPosition).getContests().get(childPosition).
		new ItemClickSupport(recycler_view) {
			@Override
			public void onChildItemClicked(RecyclerView parent, int groupPosition, int childPosition, View clickedView) {
				int id = clickedView.getId();
				// Any exception, such as a stale index after the list was refilled or a host that
				// is not the expected activity type, is caught and ignored, so the click does
				// nothing.
				try {
					switch (id) {
						case R.id.ll_confrim_win:
							if (getActivity() == null)
								return;
							ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							showTobeEarnTooltip(clickedView, "Guaranteed to take place regardless of spots");

							break;
						case R.id.ll_teams_win:
							if (getActivity() == null)
								return;
							contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							showTobeEarnTooltip(clickedView, contestModel.getTotal_winners() + " teams wins in this contest");

							break;
						case R.id.ll_flexible:
							if (getActivity() == null)
								return;
							contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							showTobeEarnTooltip(clickedView, "Prize Pool will depend on how many sports are filled");

							break;
						case R.id.iv_contest_share:
							if (getActivity() == null)
								return;
							contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							Bundle bundle = new Bundle();
							bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
							goToSharePrivateContestDialog(bundle);
							break;
						case R.id.tv_single_multi:
							if (getActivity() == null)
								return;
							contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							// The wording follows the multi-team flag. For example,
							// per_user_team_allowed 1 with multi-team off reads "Max 1 entry
							// allowed".
							if (contestModel.isMultiTeamAllowed())
								showTobeEarnTooltip(clickedView, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
							else
								showTobeEarnTooltip(clickedView, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
							break;
						case R.id.tv_single_multi_text:
							if (getActivity() == null)
								return;
							contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							showTobeEarnTooltip(clickedView, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
							break;
						case R.id.tv_first_prize:
							if (getActivity() == null)
								return;
							contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							showTobeEarnTooltip(clickedView, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
							break;
						case R.id.ll_sbbonus_lay:
							contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							if (contestModel.getStagger_bonus() != null) {
								// The contest's entry-fee text is written into its stagger-bonus
								// model before the dialog gets it, so the dialog can show the fee.
								contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
								goToContestStaggerBonus(contestModel.getStagger_bonus());
							}
							break;
						case R.id.ll_winners_count:
						case R.id.ll_wining:
							contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							// The breakup opens only when there is at least one winner. The
							// contest id goes under DATA and the total price under DATA1.
							if (contestModel.getTotal_winners() > 0) {
								bundle = new Bundle();
								bundle.putLong("DATA", contestModel.getMatch_contest_id());
								bundle.putDouble("DATA1", contestModel.getTotal_price());
								goToContestWinnerBreakup(bundle);
							}
							break;
						case R.id.ll_join:
							// A join stops silently when the contest is full, when the user can
							// join no more times, when the activity is gone, or when the base
							// activity's check refuses it.
							contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							if (contestModel.isContestFull())
								return;
							if (!contestModel.isMoreJoinAvailable())
								return;
							if (getActivity() == null)
								return;
							if(!((AppBaseActivity)getActivity()).checkContestJoinAvailable(contestModel))
								return;
							long my_team_size = ((ContestActivity1) getActivity()).getMy_team_size();
							// With no teams the user is sent to create one, with the contest id
							// under DATA2. Otherwise the choose-team screen gets the id under
							// DATA1, the joined teams under DATA2 and the multi-team flag under
							// DATA9.
							if (my_team_size == 0) {
								bundle = new Bundle();
								bundle.putLong("DATA2", contestModel.getMatch_contest_id());
								goToCreateTeamActivity(MyContestsFragment.this, bundle);
							} else {
								bundle = new Bundle();
								bundle.putLong("DATA1", contestModel.getMatch_contest_id());
								bundle.putString("DATA2", contestModel.getJoined_teams());
								bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
								goToChooseTeamActivity(MyContestsFragment.this, bundle);
							}
							break;
						default:
							// Any other click, including the row itself, opens the contest detail
							// screen with the contest id and this class's simple name.
							contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
							bundle = new Bundle();
							bundle.putLong("DATA1", contestModel.getMatch_contest_id());
							bundle.putString("DATA2", MyContestsFragment.this.getClass().getSimpleName());
							goToContestDetailActivity(bundle);
							break;
					}
				} catch (Exception e) {
				}
			}
		}.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
				switch (v.getId()) {

					default:
						break;
				}
			}
		});
	}

	/**
	 * Request code 103 is not handled by this fragment's onActivityResult, so returning from team
	 * creation does not reload the list here.
	 */
	public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {
		Intent Intent = new Intent(getActivity(), CreateTeamActivity.class);
		if (bundle != null) {
			Intent.putExtras(bundle);
		}
		if (isFinishing()) {
			return;
		}

		if (fragment != null && fragment.getActivity() == null)
			return;

		// Starting through the passed fragment sends the result back to that fragment's
		// onActivityResult.
		if (fragment != null)
			fragment.startActivityForResult(Intent, 103);
		else
			startActivityForResult(Intent, 103);
		getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

	}

	public void goToSharePrivateContestDialog(Bundle bundle) {
		SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
		if (isFinishing()) {
			return;
		}
		// This dialog uses the host activity's fragment manager, while the winner-breakup and
		// stagger-bonus dialogs use this fragment's child manager.
		dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
	}

	private void showTobeEarnTooltip(View view, String msg) {
		// The tooltip opens below the tapped view, is capped at 90% of the screen width, and can
		// be dismissed by the user.
		new Tooltip.Builder(view)
				.setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
				.setGravity(Gravity.BOTTOM)
				.setArrowEnabled(true)
				.setText(msg)
				.setTextColor(getResources().getColor(R.color.colorWhite))
				.setBackgroundColor(getResources().getColor(R.color.colorPrimary))
				.setCancelable(true)
				.setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
				.setCornerRadius(getResources().getDimension(R.dimen.dp3))
				.show();

	}


	public void goToChooseTeamActivity(final Fragment fragment, Bundle bundle) {
		if (fragment == null)
			return;
		Intent Intent = new Intent(getActivity(), ChooseTeamActivity.class);
		if (bundle != null) {
			Intent.putExtras(bundle);
		}
		// Request code 104 is the one onActivityResult matches to reload and congratulate.
		fragment.startActivityForResult(Intent, 104);
		getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

	}

	private void goToContestWinnerBreakup(Bundle bundle) {
		WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
		dialog.show(getChildFm(), dialog.getClass().getSimpleName());
	}

	private void goToContestDetailActivity(Bundle bundle) {
		Intent Intent = new Intent(getActivity(), ContestDetailActivity.class);
		if (bundle != null)
			Intent.putExtras(bundle);
		startActivity(Intent);
	}

	private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
		StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
		dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
		dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
	}

	/**
	 * Does nothing when no helper is available, and the refresh spinner stays unchanged. The match
	 * id and the match key are both read from the application-wide selected match; without one no
	 * request is sent and the empty state is shown.
	 */
	private void getCustomerMatchContest() {
		WebRequestHelper helper = getWebRequestHelper();
		if (helper == null)
			return;
		MatchModel matchModel = getMatchModel();
		if (matchModel == null) {
			hideRefreshing();
			updateNoDataView();
			return;
		}

		showRefreshing();
		long match_id = matchModel.getId();
		String match_key = matchModel.getMatch_id();
		helper.getCustomerMatchContest(match_id, match_key, this);
	}

	@Override
	public void onWebRequestResponse(WebRequest webRequest) {
		super.onWebRequestResponse(webRequest);
		// Replies with HTTP 401 or 412 stop after the base handling, so in that case the spinner
		// is not hidden here.
		if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
			return;

		int webRequestId = webRequest.getWebRequestId();
		switch (webRequestId) {
			// customer match contest request
			case 22:
				hideRefreshing();
				handleCustomerMatchContestResponse(webRequest);
				break;

			default:
				break;
		}
	}

	private void handleCustomerMatchContestResponse(WebRequest webRequest) {
		// If the reply cannot be parsed, the method returns and the current list and empty state
		// stay as they were.
		MatchContestResponseModel contest = webRequest.getResponsePojo(MatchContestResponseModel.class);
		if (contest == null)
			return;

		if (!contest.isError()) {
			MatchContestResponseModel.DetailBean detailBean = contest.getDetail();
			// A missing detail block drops the whole reply, list data included. The counts are
			// handed to the host before the list changes.
			if (getActivity() == null || detailBean == null)
				return;
			((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
			((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());
			List<ContestCategoryModel> data = contest.getData();
			// Clearing first means a null or empty data list leaves the list empty, which then
			// shows the empty state.
			contestCategoryModels.clear();
			if (data != null && data.size() > 0)
				contestCategoryModels.addAll(data);
			if (getActivity() == null)
				return;
			updateNoDataView();
			adapter.notifyDataSetChanged();
		} else {
			if (getActivity() == null)
				return;
			showErrorMsg(contest.getMessage());
		}
	}

	private void updateNoDataView() {
		// In every empty case the empty-state container is shown with tv_no_item2 and
		// tv_join_contest hidden, so only tv_no_item stays visible inside it.
		if (contestCategoryModels.size() > 0) {
			updateViewVisibitity(ll_no_item, View.GONE);
		} else {
			MatchModel matchModel = getMatchModel();
			if (matchModel != null) {
				if (matchModel.isFixtureMatch()) {
					updateViewVisibitity(ll_no_item, View.VISIBLE);
					updateViewVisibitity(tv_no_item2, View.GONE);
					updateViewVisibitity(tv_join_contest, View.GONE);
				}else{
					updateViewVisibitity(ll_no_item, View.VISIBLE);
					updateViewVisibitity(tv_no_item2, View.GONE);
					updateViewVisibitity(tv_join_contest, View.GONE);
				}
			}else{
				updateViewVisibitity(ll_no_item, View.VISIBLE);
				updateViewVisibitity(tv_no_item2, View.GONE);
				updateViewVisibitity(tv_join_contest, View.GONE);
			}

		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from the choose-team screen (104) counts. The list reload is
		// requested before the dialog appears.
		if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
			getCustomerMatchContest();
			if (getActivity() == null)
				return;
			((AppBaseActivity) getActivity()).showCongratulationDialog(false);
		}

	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.fragment_my_contests;
	}
}
