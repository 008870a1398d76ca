/*
 * Binds player rows for the duo player picker, each showing a photo, name, team badge,
 * playing-status tag, role icon and lock marker. The team label, the team type and the last-row
 * margin come from three hooks that return empty values here, and the fragment overrides them.
 * Photo taps carry the row index as a tag and go to performItemClick. getItem checks its index and
 * returns null when it is outside the list.
 */
package com.app.ui.main.cricket.contestduo.contestdetail.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class SelectPlayerAdapter extends AppBaseRecycleAdapter {
	/**
	 * Used for resources such as colors and backgrounds; image loading instead uses getContext(),
	 * cast to AppBaseActivity.
	 */
	private Context context;

	/**
	 * Stores the list reference it was given; getDataCount treats null as empty.
	 */
	List<PlayerModel> list;

	public SelectPlayerAdapter(Context context, List<PlayerModel> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
		// Each new holder inflates its own row layout.
		return new ViewHolder(inflateLayout(R.layout.item_select_player_adapter));
	}

	private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

		private LinearLayout ll_main, ll_layout;

		private RelativeLayout rl_player_image;

		private ImageView iv_player_image;

		private ProgressBar pb_image;

		private TextView tv_player_name;

		private TextView tv_team_type, tv_now_playing;

		private ImageView iv_player_type, iv_player_lock;

		private View view_now_playing;

		public ViewHolder(View itemView) {
			super(itemView);

			ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
			ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);

			rl_player_image = (RelativeLayout) itemView.findViewById(R.id.rl_player_image);

			iv_player_image = (ImageView) itemView.findViewById(R.id.iv_player_image);
			pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
			tv_player_name = (TextView) itemView.findViewById(R.id.tv_player_name);
			tv_team_type = (TextView) itemView.findViewById(R.id.tv_team_type);
			view_now_playing = itemView.findViewById(R.id.view_now_playing);
			view_now_playing = itemView.findViewById(R.id.view_now_playing);
			tv_now_playing = (TextView) itemView.findViewById(R.id.tv_now_playing);
			iv_player_type = (ImageView) itemView.findViewById(R.id.iv_player_type);
			iv_player_lock = (ImageView) itemView.findViewById(R.id.iv_player_lock);
		}

		@Override
		public void setData(int listIndex) {

			// The margin is set on every bind, including 0 for other rows, because holders are
			// reused and a view that was last may be bound to a middle row later.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_main.getLayoutParams();

			if (listIndex == SelectPlayerAdapter.this.list.size() - 1) {
				layoutParams.bottomMargin = SelectPlayerAdapter.this.getLastItemBottomMargin();
			}
			else {
				layoutParams.bottomMargin = 0;
			}

			ll_main.setLayoutParams(layoutParams);

			if (list == null) {
				return;
			}

			// Stores the row index as the tag so onClick can find which row the photo belongs to.
			rl_player_image.setTag(listIndex);
			rl_player_image.setOnClickListener(this);

			final PlayerModel playerModel = list.get(listIndex);

			((AppBaseActivity) SelectPlayerAdapter.this.getContext()).loadImage(SelectPlayerAdapter.this.getContext(), iv_player_image, pb_image, playerModel.getImage(), R.drawable.no_image);

			tv_player_name.setText(playerModel.getName());

			// The label is HTML from getPlayerTypeName, such as a font tag with a color, parsed
			// into styled text; with the default empty string the label is blank.
			CharSequence charSequence = Html.fromHtml(SelectPlayerAdapter.this.getPlayerTypeName(playerModel.getTeam_id()));
			tv_team_type.setText(charSequence);

			// Type 1 (team1 in the fragment) gets the white-team background; every other value,
			// including the default 0, gets the black one.
			if (SelectPlayerAdapter.this.getPlayerTeamType(playerModel.getTeam_id()) == 1) {
				tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_whiteteam_left2radius));
			}
			else {
				tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_blackteam_left2radius));
			}

			// Set player is announced, substitute or not playing
			if (playerModel.isInPlayingSquadUpdated()) {
				updateViewVisibitity(view_now_playing, View.VISIBLE);
				updateViewVisibitity(tv_now_playing, View.VISIBLE);
				// Once squads are updated, the tag shows Announced first, then the substitute
				// display name, and otherwise Not Playing.
				if (playerModel.isInPlayingSquad()) {
					tv_now_playing.setText("Announced");
					tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
					view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_green_oval));
				}
				else if (playerModel.isInSubstituteSquad()) {
					tv_now_playing.setText(playerModel.getSubstitute_display_name());
					tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorSubstitute));
					view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_substitude_oval));
				}
				else {
					tv_now_playing.setText("Not Playing");
					tv_now_playing.setTextColor(context.getResources().getColor(R.color.tem_list_icon_red));
					view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_red_oval));
				}
			}
			else if (playerModel.isLastMatchPlayed()) {
				updateViewVisibitity(tv_now_playing, View.VISIBLE);
				updateViewVisibitity(view_now_playing, View.VISIBLE);
				tv_now_playing.setText("Played last match");
				tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorLastMatchPlayed));
				view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_lastmatchplayed_oval));

			}
			else {
				updateViewVisibitity(tv_now_playing, View.GONE);
				updateViewVisibitity(view_now_playing, View.GONE);
			}

			String positionName = playerModel.getPositionSortName();

			// Role codes map to icons; any other code clears the icon with resource 0.
			if (positionName.equals("WKT")) {
				iv_player_type.setImageResource(R.drawable.ic_cricket_wkt);
			}
			else if (positionName.equals("BAT")) {
				iv_player_type.setImageResource(R.drawable.ic_cricket_bat);
			}
			else if (positionName.equals("ALL")) {
				iv_player_type.setImageResource(R.drawable.ic_cricket_allrounder);
			}
			else if (positionName.equals("BOWL")) {
				iv_player_type.setImageResource(R.drawable.ic_cricket_ball);
			}
			else {
				iv_player_type.setImageResource(0);
			}

			// Unlocked rows hide the lock with INVISIBLE rather than GONE, so its space stays and
			// the row keeps the same layout.
			if (playerModel.isIs_player_locked()) {
				updateViewVisibitity(iv_player_lock, View.VISIBLE);
				ll_layout.setBackgroundResource(R.drawable.bg_select_player);
			}
			else {
				updateViewVisibitity(iv_player_lock, View.INVISIBLE);
				ll_layout.setBackgroundResource(R.drawable.bg_select_player2);
			}
		}

		@Override
		public void onClick(View v) {
			// Reads the Integer index that setData stored on the photo container.
			int position = (Integer) v.getTag();
			performItemClick(position, v);
		}
	}

	@Override
	public int getDataCount() {
		return list == null ? 0 : list.size();
	}

	public PlayerModel getItem(int index) {
		// An index below 0 or at or past the count returns null, which the fragment's click
		// handler ignores.
		if (index >= 0 && getDataCount() > index) {
			return list.get(index);
		}

		return null;
	}

	/**
	 * The default hooks give no extra margin, an empty label and type 0; the fragment overrides
	 * all three.
	 */
	public int getLastItemBottomMargin() {
		return 0;
	}

	public String getPlayerTypeName(long teamId) {
		return "";
	}

	public int getPlayerTeamType(long teamId) {
		return 0;
	}
}
