/*
 * A bottom-anchored, full-width dialog fragment with two tappable rows whose clicks reach the host
 * as view ids. getInstance builds it with an arguments bundle, and the host registers a
 * CreateInviteContestListener. initializeComponent points both rows at this fragment's onClick,
 * which passes the clicked id on. Back press and outside touches close the dialog, but tapping a
 * row does not, so the listener decides what happens next.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.QuotationModel;
import com.base.BaseFragment;

public class CreateInviteContestDialog extends AppBaseDialogFragment {

    private RelativeLayout ll_enter_invite_code;
    private RelativeLayout ll_create_contest;
    CreateInviteContestListener createInviteContestListener;
    DialogInterface.OnClickListener onClickListener;
    QuotationModel quotationModel;

    public void setCreateInviteContestListener(CreateInviteContestListener createInviteContestListener) {
        this.createInviteContestListener = createInviteContestListener;
    }

    public CreateInviteContestListener getCreateInviteContestListener() {
        return createInviteContestListener;
    }

    public void setQuotationModel(QuotationModel quotationModel) {
        this.quotationModel = quotationModel;
    }

    /**
     * Arguments set here survive fragment re-creation, but objects given through the setters do
     * not. A re-created instance has a null listener until the host sets it again.
     */
    public static CreateInviteContestDialog getInstance(Bundle bndl)
    {
        CreateInviteContestDialog dialog = new CreateInviteContestDialog();
        dialog.setArguments(bndl);
        return dialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams mLayoutParams = dialog.getWindow().getAttributes();
        mLayoutParams.windowAnimations = R.style.ProfilePicDialogStyle;
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height gives a full-width panel
        // at the screen bottom, sized to its content.
        mLayoutParams.gravity = Gravity.BOTTOM;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.dimAmount = 0.7F;//NONE:0 SEMI:0.5 FULL:1

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_create_invite_contest;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // getView() must be non-null here, so this must run only after the layout from
        // getLayoutResourceId exists.
        ll_enter_invite_code=getView().findViewById(R.id.ll_enter_invite_code);
        ll_create_contest=getView().findViewById(R.id.ll_create_contest);
        ll_enter_invite_code.setOnClickListener(this);
        ll_create_contest.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {

        // With no listener registered, a tap does nothing and the dialog stays open. The listener
        // gets the row's view id, for example R.id.ll_create_contest, and must dismiss the dialog
        // itself if needed.
        if (getCreateInviteContestListener() != null)
            getCreateInviteContestListener().onClick(view.getId());
    }


    /**
     * This is the host-side callback, and id is the resource id of the clicked row.
     */
    public interface CreateInviteContestListener {
        void onClick(int id);
    }
}
