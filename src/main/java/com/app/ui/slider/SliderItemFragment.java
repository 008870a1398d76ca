/*
 * Shows one slider banner image and decides where a tap on it leads. The model must be set through
 * the setter before initializeComponent runs, because only then is the image loaded; with no model
 * a transparent drawable is shown. A tap goes down a fixed order: a match opens a contest screen
 * for the current game, otherwise a link type code opens a screen, otherwise a URL is opened,
 * otherwise HTML-like content is shown in a WebViewDialog. The selected match and current game
 * live in the MyApplication singleton.
 */
package com.app.ui.slider;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.SliderModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.webviewdialog.WebViewDialog;
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.dashboard.DashboardActivityNew;

public class SliderItemFragment extends AppBaseFragment {

    ImageView image;
    ProgressBar pb_image;

    /**
     * Banner data supplied from outside; null means an empty slide, and both setupData and onClick
     * check for it.
     */
    SliderModel sliderModel;

    /**
     * Only stores the model; calling it after initializeComponent does not reload the image, since
     * setupData runs only from there.
     */
    public void setSliderModel(SliderModel sliderModel) {
        this.sliderModel = sliderModel;
    }

    public SliderModel getSliderModel() {
        return sliderModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already created view instead of inflating a new one
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return getView();
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        image = getView().findViewById(R.id.image);
        pb_image = getView().findViewById(R.id.pb_image);

        // Must follow the two view lookups, since setupData uses image and pb_image.
        setupData();

        image.setOnClickListener(this);
    }

    private void setupData() {
        SliderModel sliderModel = getSliderModel();
        // Hiding the progress bar and setting the transparent drawable keeps an empty slide from
        // showing a spinner or a stale image.
        if (sliderModel == null) {
            updateViewVisibitity(pb_image, View.GONE);
            image.setImageResource(R.drawable.bg_transparent);
            return;
        }
        ((AppBaseActivity) getContext()).loadImage(getContext(), image, pb_image, sliderModel.getImage_large(), R.drawable.bg_transparent, -1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image) {
            if (sliderModel == null)
                return;
            MatchModel match = sliderModel.getMatch();
            // A match wins over every redirect field, so a slide with both a match and a link type
            // always goes to a contest screen.
            if (match != null) {
                // Fixture matches open the contest list; any other match opens My Contests, with
                // DATA1 carrying this class's simple name. Both branches store the match in the
                // application singleton first.
                if (match.isFixtureMatch()) {
                    MyApplication.getInstance().setSelectedMatch(match);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", match.getMatch_id());
                    goToContestActivity(bundle);
                } else {
                    MyApplication.getInstance().setSelectedMatch(match);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", match.getMatch_id());
                    bundle.putString("DATA1", getClass().getSimpleName());
                    goToMyContestActivity(bundle);
                }
            } else {
                String redirectingLinkType = sliderModel.getRedirecting_links_type();
                // Codes are compared ignoring case, so "w" behaves like "W"; an unknown code does
                // nothing and does not fall through to the URL or content.
                if (!TextUtils.isEmpty(redirectingLinkType)) {
                    if (redirectingLinkType.equalsIgnoreCase("W")) {
                        // The wallet view is opened only when the host is DashboardActivityNew;
                        // other hosts ignore the tap.
                        if (getActivity() instanceof DashboardActivityNew) {
                            ((DashboardActivityNew) getActivity()).addMyBalanceFragment();
                        }
                    } else if (redirectingLinkType.equalsIgnoreCase("L")) {
                        if (getActivity() != null) {
                            ((AppBaseActivity) getActivity()).goToLeaderboardActivity(null);
                        }
                    } else if (redirectingLinkType.equalsIgnoreCase("IF")) {
                        if (getActivity() == null)
                            return;

                        ((AppBaseActivity) getActivity()).goToInviteActivity(null);
                    }
                } else {
                    // The URL is used only when the link type is empty, and is handed to any app
                    // that handles ACTION_VIEW.
                    String redirectingUrl = sliderModel.getRedirecting_url();
                    if (!TextUtils.isEmpty(redirectingUrl)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectingUrl)));
                    } else {
                        String content = sliderModel.getContent();
                        if (isValidString(content)) {
                            WebViewDialog dialog = WebViewDialog.getInstance(null);
                            dialog.setData(content);

                            // The dialog is built before this check, so on a detached fragment it
                            // is simply dropped unshown.
                            if (getActivity() == null)
                                return;
                            dialog.show(((AppBaseActivity) getActivity()).getFm(), dialog.getClass().getSimpleName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the contest screen for the current game; kabaddi or a game matching none of the checks
     * leaves intent null, so the tap does nothing.
     */
    private void goToContestActivity(Bundle bundle) {
        if (isFinishing())
            return;

        GameModel currentGame = MyApplication.getInstance().getCurrentGame();
        if (currentGame == null)
            return;

        Intent intent = null;
        if (currentGame.isCricket()) {
            intent = new Intent(getActivity(), ContestActivity1.class);
        } else if (currentGame.isKabaddi()) {
            // no contest screen for kabaddi
        } else if (currentGame.isSoccer()) {
            intent = new Intent(getActivity(), com.app.ui.main.soccer.contest.ContestActivity1.class);
        } else if (currentGame.isBasketball()) {
            intent = new Intent(getActivity(), com.app.ui.main.basketball.contest.ContestActivity1.class);
        }

        if (intent == null)
            return;
        if (bundle != null)
            intent.putExtras(bundle);
        // Checked again right before starting, in addition to the check at the top.
        if (isFinishing())
            return;
        startActivity(intent);
        if (getActivity() == null)
            return;
        // Replaces the default transition with an alpha fade in and out.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Same game-to-screen choice as goToContestActivity, but for the My Contests screens; the
     * finishing check comes only after startActivity.
     */
    private void goToMyContestActivity(Bundle bundle) {
        GameModel currentGame = MyApplication.getInstance().getCurrentGame();
        if (currentGame == null)
            return;

        Intent intent = null;
        if (currentGame.isCricket()) {
            intent = new Intent(getActivity(), MyContestActivity.class);
        } else if (currentGame.isKabaddi()) {
            // no my-contest screen for kabaddi
        } else if (currentGame.isSoccer()) {
            intent = new Intent(getActivity(), com.app.ui.main.soccer.mycontest.MyContestActivity.class);
        } else if (currentGame.isBasketball()) {
            intent = new Intent(getActivity(), com.app.ui.main.basketball.mycontest.MyContestActivity.class);
        }

        if (intent == null)
            return;
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        if (isFinishing())
            return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        // Layout that must contain the views with ids image and pb_image looked up in
        // initializeComponent.
        return R.layout.fragment_slider_item;
    }
}
