/*
 * Reads the contest code from the argument bundle and shows it, with three actions: close, copy
 * the bare code to the clipboard, or send a short invitation through the system share chooser. The
 * invitation names the currently selected match when there is one.
 */
package com.app.ui.main.basketball.dialogs.shareprivatecontest;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;

/**
 * Shows a contest's invite code ("DATA", the match contest id) to copy or to share with the
 * phone's share sheet; friends join the contest with it.
 */
public class SharePrivateContestDialog extends AppBaseDialogFragment {

    /**
     * Build it through this factory so the code lands in the arguments, where getContestCode reads
     * it.
     */
    public static SharePrivateContestDialog getInstance(Bundle bundle) {
        SharePrivateContestDialog dialog = new SharePrivateContestDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Missing arguments or a missing key give an empty code rather than null.
     */
    public String getContestCode() {
        Bundle bundle = getArguments();
        return bundle == null ? "" : bundle.getString("DATA", "");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_share_private_contest;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window only exists once the dialog has started, so it is widened to the screen width
        // here. Its height follows the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ((TextView) getView().findViewById(R.id.tv_contest_code)).setText(getContestCode());
        getView().findViewById(R.id.iv_close).setOnClickListener(this);
        getView().findViewById(R.id.tv_copy_code).setOnClickListener(this);
        getView().findViewById(R.id.tv_share).setOnClickListener(this);
    }

    /**
     * The invitation: the match and the code to join with.
     */
    public String getShareText() {
        // Without a selected match the "for ... vs ..." part is left out. With short names "AAA"
        // and "BBB" the text reads "Join my contest for AAA vs BBB with the contest code "
        // followed by the code.
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        String match = matchModel == null ? "" : " for " + matchModel.getTeam1().getSort_name() + " vs "
                + matchModel.getTeam2().getSort_name();
        return "Join my contest" + match + " with the contest code " + getContestCode() + ".";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_copy_code) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label only describes the clip; the copied text is the bare code.
            clipboard.setPrimaryClip(ClipData.newPlainText("contest code", getContestCode()));
            showCustomToast("Contest code copied.");
        } else if (v.getId() == R.id.tv_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getShareText());
            // createChooser shows the app picker each time instead of using a remembered default.
            startActivity(Intent.createChooser(intent, "Share contest code"));
        }
    }
}
