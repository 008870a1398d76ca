/*
 * Binds a list of a customer's teams into cards where the user picks at most one team, and reports
 * taps back through performItemClick. setSelectedTeam keeps a single selected item. Choosing the
 * same position again clears it, and only the rows whose state changed are redrawn. Each bind
 * reads the match from getSelectedMatchModel and calls isTeamAlreadyJoined for each team; both
 * return fixed values here and, being public, can be overridden to supply the match and the joined
 * check. Rows show the team name, player counts per side, role counts, and the captain and
 * vice-captain.
 */
package com.app.ui.main.cricket.myteam.switchteam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class SwitchTeamAdapter extends AppBaseRecycleAdapter {
	/**
	 * Backing data, held by the reference passed in, so the caller's changes appear after a
	 * notify; a null list is treated as empty by getDataCount.
	 */
	List<CustomerTeamModel> list;
	int defaultMargiBottomItem = 0;
	Context context;
	/**
	 * The one chosen team, or null when none is chosen; rows are matched against it with equals.
	 */
	CustomerTeamModel selectedTeam;
	
	public SwitchTeamAdapter(Context context, List<CustomerTeamModel> list) {
		this.context = context;
		this.list = list;
		// Converts 10dp to pixels once, when the adapter is built.
		defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10.0F);
	}

	public CustomerTeamModel getSelectedTeam() {
		return selectedTeam;
	}

	/**
	 * Toggles the selection at position, which must be a valid index because list.get is called.
	 * Example: with index 2 selected, setSelectedTeam(2) clears it and redraws row 2, while
	 * setSelectedTeam(5) selects row 5 and redraws rows 2 and 5. If the old team is no longer in
	 * the list, indexOf gives -1 and only the new row is redrawn.
	 */
	public void setSelectedTeam(int position) {
		int oldPosition = -1;
		if (selectedTeam != null)
			oldPosition = this.list.indexOf(selectedTeam);
		if (oldPosition == position) {
			selectedTeam = null;
			notifyItemChanged(position);
		} else {
			this.selectedTeam = this.list.get(position);
			if (oldPosition > -1)
				notifyItemChanged(oldPosition);
			notifyItemChanged(position);
		}
	}

	@Override
	public BaseViewHolder getViewHolder() {
		View view = inflateLayout(R.layout.item_choose_team_adapter);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public int getDataCount() {
		return list == null ? 0 : list.size();
	}

	public int getLastItemBottomMargin() {
		return 0;
	}

	/**
	 * Holds one card's views; the constructor looks them up once, and setData fills them for each
	 * bound position.
	 */
	private class ViewHolder extends BaseViewHolder {
		TextView tv_team_name;
		TextView tv_already_added;
		TextView tv_team1_name;
		TextView tv_team1players;
		TextView tv_team2_name;
		TextView tv_team2players;
		TextView tv_captain_name;
		
		TextView tv_vicecaptain_name;
		TextView tv_tot_wk, tv_tot_bat, tv_tot_ar,  tv_tot_bow;
		TextView tv_c_type, tv_vc_type;
		CardView cv_data;
		ImageView cb_team_name;
		ImageView iv_caption_image, iv_vc_caption_image;
		LinearLayout ll_preview;

		public ViewHolder(View view) {
			super(view);

			cv_data = (CardView) view.findViewById(R.id.cv_data);
			cb_team_name = (ImageView) view.findViewById(R.id.cb_team_name);
			tv_team_name = (TextView) view.findViewById(R.id.tv_team_name);
			tv_already_added = (TextView) view.findViewById(R.id.tv_already_added);
			// Hidden at first; setData shows it only for teams already joined.
			updateViewVisibitity(tv_already_added, View.GONE);
			tv_team1_name = (TextView) view.findViewById(R.id.tv_team1_name);
			tv_team1players = (TextView) view.findViewById(R.id.tv_team1players);
			tv_team2_name = (TextView) view.findViewById(R.id.tv_team2_name);
			tv_team2players = (TextView) view.findViewById(R.id.tv_team2players);

			iv_caption_image = (ImageView) view.findViewById(R.id.iv_caption_image);
			iv_vc_caption_image = (ImageView) view.findViewById(R.id.iv_vc_caption_image);
			tv_captain_name = (TextView) view.findViewById(R.id.tv_captain_name);
			
			tv_vicecaptain_name = (TextView) view.findViewById(R.id.tv_vicecaptain_name);

			tv_c_type = (TextView) view.findViewById(R.id.tv_c_type);
			tv_vc_type = (TextView) view.findViewById(R.id.tv_vc_type);

			tv_tot_wk = (TextView) view.findViewById(R.id.tv_tot_wk);
			tv_tot_bat = (TextView) view.findViewById(R.id.tv_tot_bat);

			tv_tot_ar = (TextView) view.findViewById(R.id.tv_tot_ar);
			tv_tot_bow = (TextView) view.findViewById(R.id.tv_tot_bow);
			
			ll_preview = (LinearLayout) view.findViewById(R.id.ll_preview);
			
		}

		@Override
		public void setData(int position) {
			// Tags are set before any early return, so onClick can always recover the row position
			// from the tapped view.
			cb_team_name.setTag(position);
			ll_preview.setTag(position);
			MatchModel selectedMathModel = getSelectedMatchModel();
			// Without a match there are no side names to show, so the rest of the row is left as
			// it was last bound.
			if (selectedMathModel == null)
				return;
			CustomerTeamModel teamModel = list.get(position);
			// Refreshes the team's derived info before its counts and captains are read below.
			if (teamModel != null)
				teamModel.updateTeamInfo();

			// A null entry clears the team texts and disables the picker, so a recycled row shows
			// no stale team and cannot be tapped.
			if (teamModel == null) {
				updateViewVisibitity(tv_already_added, View.GONE);
				cv_data.setSelected(false);
				cb_team_name.setSelected(false);
				tv_team1_name.setText("");
				tv_team1players.setText("");

				tv_team2_name.setText("");
				tv_team2players.setText("");
				tv_team_name.setText("");
				
				tv_captain_name.setText("");
				tv_vicecaptain_name.setText("");
				
				tv_tot_wk.setText("");
				tv_tot_bat.setText("");
				tv_tot_ar.setText("");
				tv_tot_bow.setText("");
				
				ll_preview.setOnClickListener(null);
				cb_team_name.setOnClickListener(null);
				cb_team_name.setEnabled(false);
			} else {
				boolean teamjoined = isTeamAlreadyJoined(teamModel.getId());
				// A joined team is shown selected, dimmed to half opacity and disabled, so it
				// cannot be picked again. Alpha is reset to 1 in the other branch because views
				// are recycled.
				if (teamjoined) {
					cb_team_name.setEnabled(false);
					cv_data.setSelected(true);
					cb_team_name.setSelected(true);
					cv_data.setAlpha(0.5f);
					updateViewVisibitity(tv_already_added, View.VISIBLE);
				} else {
					cb_team_name.setEnabled(true);
					updateViewVisibitity(tv_already_added, View.GONE);
					cv_data.setAlpha(1f);
					// Only a team that has not been joined can show as the user's pick.
					if (selectedTeam != null && selectedTeam.equals(teamModel)) {
						cv_data.setSelected(true);
						cb_team_name.setSelected(true);
					} else {
						cv_data.setSelected(false);
						cb_team_name.setSelected(false);
					}
				}

				ll_preview.setOnClickListener(this);
				cb_team_name.setOnClickListener(this);

				tv_team_name.setText("TEAM " + teamModel.getName());

				TeamModel team1Model = selectedMathModel.getTeam1();
				if (team1Model != null) {
					tv_team1_name.setText(team1Model.getSort_name());
					// Player counts for each side are written only when that side exists in the
					// match; otherwise the row keeps its earlier text.
					tv_team1players.setText("" + teamModel.getTeam1Players());
				}

				TeamModel team2Model = selectedMathModel.getTeam2();
				if (team2Model != null) {
					tv_team2_name.setText(team2Model.getSort_name());
					tv_team2players.setText("" + teamModel.getTeam2Players());
				}

				// Role counts are the sizes of the team's role lists, read after updateTeamInfo at
				// the top of the method.
				tv_tot_wk.setText(String.valueOf(teamModel.getWicketkeapers().size()));
				tv_tot_bat.setText(String.valueOf(teamModel.getBatsmans().size()));

				tv_tot_ar.setText(String.valueOf(teamModel.getAllrounders().size()));
				tv_tot_bow.setText(String.valueOf(teamModel.getBowlers().size()));

				PlayerModel c_model = teamModel.getCaptain();
				if (c_model != null) {
					tv_captain_name.setText(c_model.getName());
					((AppBaseActivity) context).loadImage(context, iv_caption_image, null, c_model.getImage(), R.drawable.no_image);
					// Team ids are compared with ==, which matches by value only if getId returns
					// a primitive; a missing team1 counts as no match.
					if (team1Model != null && c_model.getTeam_id() == team1Model.getId()) {
						tv_captain_name.setActivated(true);
					} else {
						tv_captain_name.setActivated(false);
					}
				} else {
					tv_captain_name.setText("");
					iv_caption_image.setImageResource(R.drawable.no_image);
					tv_captain_name.setActivated(false);
				}

				PlayerModel vc_model = teamModel.getVise_captain();
				if (vc_model != null) {
					tv_vc_type.setActivated(true);
					tv_vicecaptain_name.setText(vc_model.getName());
					((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vc_model.getImage(), R.drawable.no_image);
					// Same team1 comparison as for the captain.
					if (team1Model != null && vc_model.getTeam_id() == team1Model.getId()) {
						tv_vicecaptain_name.setActivated(true);
					} else {
						tv_vicecaptain_name.setActivated(false);
					}
				} else {
					tv_vicecaptain_name.setText("");
					iv_vc_caption_image.setImageResource(R.drawable.no_image);
					tv_vicecaptain_name.setActivated(false);
				}

			}
		}

		@Override
		public void onClick(View v) {
			// The tag is the Integer set in setData, unboxed here to the adapter position.
			int p = (int) v.getTag();
			performItemClick(p, v);
		}
	}

	public MatchModel getSelectedMatchModel() {
		return null;
	}

	public boolean isTeamAlreadyJoined(long team_id) {
		return false;
	}
	
}
