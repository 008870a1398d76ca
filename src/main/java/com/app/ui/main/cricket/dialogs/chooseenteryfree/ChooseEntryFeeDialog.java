/*
 * Shows a dialog where the user picks or types a contest entry fee. Its inputs come from the
 * argument bundle: suggested amounts, min, max, multiplier and a discount percentage under keys
 * "DATA" to "DATA4". Setup puts the minimum in the amount field and shows the fee, the join label
 * and the winnings (fee times multiplier). The suggestion list is built in a posted task, and
 * tapping a suggestion writes it into the field. A TextWatcher on the field keeps the adapter's
 * checkmark and the totals in sync, and the join button checks the bounds before passing the
 * amount to the listener.
 */
package com.app.ui.main.cricket.dialogs.chooseenteryfree;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.ui.main.cricket.dialogs.chooseenteryfree.adapter.ChooseEntryAmountAdapter;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ChooseEntryFeeDialog extends AppBaseDialogFragment {

    ChooseEntryFeeDialogListener chooseEntryFeeDialogListener;

    /**
     * Parses the "DATA" string as a JSON array of strings and returns an empty list when there is
     * no bundle or no usable string.
     */
    public List<String> getSuggestAmount() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String SuggestAmount = bundle.getString("DATA", "");
            if (isValidString(SuggestAmount)) {
                return new Gson().fromJson(SuggestAmount, new TypeToken<List<String>>() {
                }.getType());
            } else {
                return new ArrayList<>();
            }
        } else
            return new ArrayList<>();
    }

    /**
     * Reads "DATA1" through getValidDecimalFormat and deletes every literal ".00", so "10.00"
     * becomes "10" while "10.50" stays. With no arguments it returns "", and parsing that later
     * throws NumberFormatException.
     */
    public String getMinEntryFee() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String MinEntryFee = bundle.getString("DATA1", "");
            return getValidDecimalFormat(MinEntryFee).replaceAll("\\.00", "");
        } else
            return "";
    }

    public String getMaxEntryFee() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String MaxEntryFee = bundle.getString("DATA2", "");
            return getValidDecimalFormat(MaxEntryFee).replaceAll("\\.00", "");
        } else
            return "";
    }


    public String getMultiplier() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String Multiplier = bundle.getString("DATA3", "");
            return getValidDecimalFormat(Multiplier).replaceAll("\\.00", "");
        } else
            return "";
    }

    public String getMoreFree() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String MoreFree = bundle.getString("DATA4", "");
            return getValidDecimalFormat(MoreFree).replaceAll("\\.00", "");
        } else
            return "";
    }

    public void setChooseEntryFeeDialogListener(ChooseEntryFeeDialogListener chooseEntryFeeDialogListener) {
        this.chooseEntryFeeDialogListener = chooseEntryFeeDialogListener;
    }

    public ChooseEntryFeeDialogListener getChooseEntryFeeDialogListener() {
        return chooseEntryFeeDialogListener;
    }

    ChooseEntryAmountAdapter adapter;

    /**
     * With null data no arguments are set, so every getter falls back to its empty result.
     */
    public static ChooseEntryFeeDialog getInstance(Bundle data) {
        ChooseEntryFeeDialog dialog = new ChooseEntryFeeDialog();
        if (data != null) {
            dialog.setArguments(data);
        }
        return dialog;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.8f;

        // Back can cancel the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_choose_entery_free;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_close = getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        tv_title = getView().findViewById(R.id.tv_title);
        tv_multiplier = getView().findViewById(R.id.tv_multiplier);
        tv_selected_entry_fee = getView().findViewById(R.id.tv_selected_entry_fee);
        tv_winning_amount = getView().findViewById(R.id.tv_winning_amount);

        tv_join = getView().findViewById(R.id.tv_join);
        tv_join.setOnClickListener(this);

        // The multiplier is shown with an "x" suffix, for example "2" becomes "2x".
        tv_multiplier.setText(getMultiplier() + "x");

        et_amount = getView().findViewById(R.id.et_amount);
        // The amount is set before the watcher is attached, so this does not reach the adapter,
        // which does not exist yet.
        et_amount.setText(getMinEntryFee());
        et_amount.setHint("Enter Entry Fee of your choice ( " + getMinEntryFee() + " to " + getMaxEntryFee() + " )");
        // Fills the fee, join and winnings labels for the starting amount.
        updateMultiplierData();

        recycler_view = getView().findViewById(R.id.recycler_view);
        // Deferred with post so that recycler_view.getWidth() has a measured value when the item
        // width is computed.
        recycler_view.post(new Runnable() {
            @Override
            public void run() {
                initializeRecyclerView();
                // The watcher is attached only after the adapter exists, because afterTextChanged
                // uses it. Removing it first keeps it from being registered twice.
                et_amount.removeTextChangedListener(onAmountChange);
                et_amount.addTextChangedListener(onAmountChange);
            }
        });
    }

    ImageView iv_close;
    TextView tv_title, tv_multiplier, tv_selected_entry_fee, tv_winning_amount, tv_join;
    RecyclerView recycler_view;
    EditText et_amount;

    TextWatcher onAmountChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Detached while handling the change so that no edit made during handling re-enters
            // this method.
            et_amount.removeTextChangedListener(this);
            String text = s.toString();
            // Both branches pass the raw text as the selection. The adapter checks an item only if
            // its ".00"-stripped text equals this exactly, so typing "50" checks "50.00", while
            // "50.0" checks nothing.
            if (isValidString(text)) {
                adapter.setSelectedValue(text);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setSelectedValue(text);
                adapter.notifyDataSetChanged();
            }
            updateMultiplierData();
            et_amount.addTextChangedListener(this);
        }
    };


    /**
     * An empty field counts as "0" for all three labels.
     */
    private void updateMultiplierData() {
        String amount = et_amount.getText().toString().trim();
        if (!isValidString(amount)) amount = "0";

        tv_selected_entry_fee.setText(getResources().getString(R.string.currency_symbol) + amount);
        tv_join.setText("JOIN WITH " + getResources().getString(R.string.currency_symbol) + amount);
        try {
            // For example, amount 50 and multiplier 2 give 100 after formatting and stripping
            // ".00". Text such as "." or an empty multiplier throws, and the winnings fall back to
            // 0.
            String winningAmount = getValidDecimalFormat(Float.parseFloat(amount) * Float.parseFloat(getMultiplier())).replaceAll("\\.00", "");
            tv_winning_amount.setText(" = " + getResources().getString(R.string.currency_symbol) + winningAmount);
        } catch (NumberFormatException e) {
            tv_winning_amount.setText(" = " + getResources().getString(R.string.currency_symbol) + "0");
        }

    }

    private void initializeRecyclerView() {
        String moreFree = getMoreFree();
        // Subtracts 60dp from the list width before the adapter splits it into three item widths.
        int width = recycler_view.getWidth() - DeviceScreenUtil.getInstance().convertDpToPixel(60.0f);
        // The overrides make the adapter report this dialog's bounds instead of its default "0".
        adapter = new ChooseEntryAmountAdapter(getActivity(), getSuggestAmount(), width, moreFree) {
            @Override
            public String getMinEntryFee() {
                return ChooseEntryFeeDialog.this.getMinEntryFee();
            }

            @Override
            public String getMaxEntryFee() {
                return ChooseEntryFeeDialog.this.getMaxEntryFee();
            }
        };
        // Starts the checkmark on the item that matches the field's starting text.
        adapter.setSelectedValue(getMinEntryFee());
        recycler_view.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                String amount = adapter.getItem(position);
                amount = getValidDecimalFormat(amount).replaceAll("\\.00", "");
                // Setting the text fires the watcher, which moves the checkmark and recomputes the
                // totals. The cursor is then placed at the end.
                et_amount.setText(amount);
                et_amount.setSelection(amount.length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
                break;
            }
            case R.id.tv_join: {
                String amount = et_amount.getText().toString().trim();
                if (!isValidString(amount)) {
                    displayErrorDialog("Please enter entry fee.");
                    return;
                }
                try {
                    float value = Float.parseFloat(amount);
                    // If a bound is empty or not numeric, parsing throws and shows "Invalid entry
                    // fee".
                    float min = Float.parseFloat(getMinEntryFee());
                    float max = Float.parseFloat(getMaxEntryFee());

                    // Both bounds are inclusive: with min 10 and max 500, both 10 and 500 pass but
                    // 9.99 fails.
                    if (value < min || value > max) {
                        displayErrorDialog("Entry Fee should be between " + getMinEntryFee() + " to " + getMaxEntryFee() + ".");
                        return;
                    }
                    // The listener, when set, gets the trimmed text, not the parsed float, so it
                    // gets the user's own formatting.
                    ChooseEntryFeeDialogListener listener = getChooseEntryFeeDialogListener();
                    if (listener != null) {
                        listener.onEntryFeeConfirm(amount);
                    }
                    // The dialog is dismissed after a valid amount whether or not a listener was
                    // set.
                    dismiss();

                } catch (NumberFormatException e) {
                    displayErrorDialog("Invalid entry fee");
                }

                break;
            }
        }
    }

    /**
     * Called once with the trimmed amount text when a valid fee is confirmed.
     */
    public interface ChooseEntryFeeDialogListener {
        void onEntryFeeConfirm(String value);
    }
}
