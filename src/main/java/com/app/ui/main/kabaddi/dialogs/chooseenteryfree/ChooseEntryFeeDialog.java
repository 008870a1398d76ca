/*
 * Shows a centered dialog in which the user picks or types an entry fee, sees it multiplied into a
 * winning amount, and confirms it to a listener. All inputs arrive through the fragment arguments:
 * a JSON list of suggested amounts, the minimum, maximum and multiplier, and a further value
 * handed to the suggestion adapter. initializeComponent fills the fee box with the minimum. After
 * the list has been laid out, it builds the suggestion adapter and only then attaches the text
 * watcher that keeps the adapter selection and totals in step with the box. Tapping a suggestion
 * writes it into the box, which flows through that watcher, and the join button checks the typed
 * fee against the bounds before calling the listener and closing.
 */
package com.app.ui.main.kabaddi.dialogs.chooseenteryfree;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.ui.main.kabaddi.dialogs.chooseenteryfree.adapter.ChooseEntryAmountAdapter;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ChooseEntryFeeDialog extends AppBaseDialogFragment
{
    ImageView iv_close;
    RecyclerView recycler_view;
    TextView tv_title;
    TextView tv_multiplier;
    TextView tv_selected_entry_fee;
    TextView tv_winning_amount;
    TextView tv_join;
    EditText et_amount;

    ChooseEntryAmountAdapter adapter;


    /**
     * Parses the DATA argument as a JSON array of strings. Missing arguments or a string that
     * isValidString rejects give an empty list.
     */
    public List<String> getSuggestAmount()
    {
        Bundle bundle = getArguments();
        if (bundle == null)
        {
            return new ArrayList<>();
        }

        String data = bundle.getString("DATA", "");
        if (isValidString(data))
        {
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<List<String>>() {}.getType());
        } else
        {
            return new ArrayList<>();
        }
    }

    public String getMinEntryFee()
    {
        Bundle bundle = getArguments();
        if (bundle == null)
        {
            return "";
        }

        // Formats the DATA1 argument and strips ".00", so a formatted "10.00" becomes "10". The
        // max, multiplier and DATA4 getters below follow the same steps for DATA2, DATA3 and
        // DATA4.
        String data = getValidDecimalFormat(bundle.getString("DATA1", ""));
        return data.replaceAll("\\.00", "");
    }

    public String getMaxEntryFee()
    {
        Bundle bundle = getArguments();
        if (bundle == null)
        {
            return "";
        }

        String data = getValidDecimalFormat(bundle.getString("DATA2", ""));
        return data.replaceAll("\\.00", "");
    }

    public String getMultiplier()
    {
        Bundle bundle = getArguments();
        if (bundle == null)
        {
            return "";
        }

        String data = getValidDecimalFormat(bundle.getString("DATA3", ""));
        return data.replaceAll("\\.00", "");
    }

    public String getMoreFree()
    {
        Bundle bundle = getArguments();
        if (bundle == null)
        {
            return "";
        }

        String data = getValidDecimalFormat(bundle.getString("DATA4", ""));
        return data.replaceAll("\\.00", "");
    }


    public interface ChooseEntryFeeDialogListener
    {
        void onEntryFeeConfirm(String entry_fee);
    }

    ChooseEntryFeeDialogListener chooseEntryFeeDialogListener;

    public void setChooseEntryFeeDialogListener(ChooseEntryFeeDialogListener chooseEntryFeeDialogListener)
    {
        this.chooseEntryFeeDialogListener = chooseEntryFeeDialogListener;
    }

    public ChooseEntryFeeDialogListener getChooseEntryFeeDialogListener()
    {
        return this.chooseEntryFeeDialogListener;
    }


    /**
     * A null bundle leaves the fragment with no arguments, so every getter above falls back to an
     * empty list or string.
     */
    public static ChooseEntryFeeDialog getInstance(Bundle bundle)
    {
        ChooseEntryFeeDialog fragment = new ChooseEntryFeeDialog();
        if (bundle != null)
        {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style)
    {
        super.setupDialog(dialog, style);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        // The window fills the width, wraps its height and dims what is behind it by 80%. The back
        // button cancels the dialog, but touching outside it does not.
        wlp.dimAmount = 0.80f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        iv_close = getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        tv_title = getView().findViewById(R.id.tv_title);
        tv_multiplier = getView().findViewById(R.id.tv_multiplier);
        tv_selected_entry_fee = getView().findViewById(R.id.tv_selected_entry_fee);
        tv_winning_amount = getView().findViewById(R.id.tv_winning_amount);
        tv_join = getView().findViewById(R.id.tv_join);
        tv_join.setOnClickListener(this);

        tv_multiplier.setText(getMultiplier() + "x");

        et_amount = getView().findViewById(R.id.et_amount);
        // The box is filled with the minimum before any watcher is attached, so this setText does
        // not reach the adapter, which does not exist yet.
        et_amount.setText(getMinEntryFee());
        et_amount.setHint("Enter Entry Fee of your choice ( " + getMinEntryFee() + " to " + getMaxEntryFee() + " )");

        updateMultiplierData();

        recycler_view = getView().findViewById(R.id.recycler_view);
        // Posting defers the work until the list has been laid out, since initializeRecyclerView
        // needs its measured width. The watcher is attached only after the adapter exists because
        // afterTextChanged calls into it, and removing it first keeps it from being added twice.
        recycler_view.post(new Runnable() {
            @Override
            public void run() {
                initializeRecyclerView();

                et_amount.removeTextChangedListener(onAmountChange);
                et_amount.addTextChangedListener(onAmountChange);
            }
        });

    }

    TextWatcher onAmountChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void afterTextChanged(Editable editable)
        {
            // The watcher is detached while it updates the adapter and totals, then reattached at
            // the end. Empty text is also passed to the adapter as the selection.
            et_amount.removeTextChangedListener(this);
            String amount = editable.toString();
            if (isValidString(amount))
            {
                adapter.setSelectedValue(amount);
                adapter.notifyDataSetChanged();
            } else
            {
                adapter.setSelectedValue(amount);
                adapter.notifyDataSetChanged();
            }

            updateMultiplierData();
            et_amount.addTextChangedListener(this);
        }
    };

    private void updateMultiplierData()
    {
        // Empty text is treated as "0" for both labels. For a fee of "50" and a multiplier of "2",
        // the product 100.0 is formatted and stripped of ".00" to show " = " plus the symbol and
        // "100". If either value fails to parse, the winning label shows 0.
        String data = et_amount.getText().toString().trim();
        if (!isValidString(data))
        {
            data = "0";
        }

        tv_selected_entry_fee.setText(getResources().getString(R.string.currency_symbol) + data);
        tv_join.setText("JOIN WITH " + getResources().getString(R.string.currency_symbol) + data);

        try
        {
            float value1 = Float.parseFloat(data);
            float value2 = Float.parseFloat(getMultiplier());

            String multiplierData = getValidDecimalFormat(value1 * value2).replaceAll("\\.00", "");
            tv_winning_amount.setText(" = " + getResources().getString(R.string.currency_symbol) + multiplierData);

        } catch (NumberFormatException e)
        {
            tv_winning_amount.setText(" = " + getResources().getString(R.string.currency_symbol) + "0");
        }
    }


    private void initializeRecyclerView()
    {
        // Each suggestion item is the list width minus 60dp. For example, a 1080px list on a
        // density-3 screen gives 1080 − 180 = 900px.
        int screenWidth = recycler_view.getWidth();
        int padding = DeviceScreenUtil.getInstance().convertDpToPixel(60.0f);

        int itemWidth = screenWidth - padding;

        // The anonymous subclass makes the adapter's minimum and maximum bounds read from this
        // dialog's arguments.
        adapter = new ChooseEntryAmountAdapter(getActivity(), getSuggestAmount(), itemWidth, getMoreFree()) {
            @Override
            public String getMinEntryFee() {
                return ChooseEntryFeeDialog.this.getMinEntryFee();
            }

            @Override
            public String getMaxEntryFee() {
                return ChooseEntryFeeDialog.this.getMaxEntryFee();
            }
        };
        adapter.setSelectedValue(getMinEntryFee());
        recycler_view.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        String amount = adapter.getItem(position);
                        amount = getValidDecimalFormat(amount).replaceAll("\\.00", "");

                        // Setting the text fires the amount watcher, which moves the adapter
                        // selection and recalculates the totals. The cursor is then moved to the
                        // end of the text.
                        et_amount.setText(amount);
                        et_amount.setSelection(amount.length());

                    }
                }
        );


    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.tv_join:
                // Empty input is rejected first. Any text that Float cannot parse, whether typed
                // or taken from a bound, lands in the NumberFormatException branch.
                String joinAmount = et_amount.getText().toString().trim();
                if (!isValidString(joinAmount))
                {
                    displayErrorDialog("Please enter entry fee.");
                    return;
                }

                try
                {
                    float selectedEntryFee = Float.parseFloat(joinAmount);
                    float minEntry = Float.parseFloat(getMinEntryFee());
                    float maxEntry = Float.parseFloat(getMaxEntryFee());

                    // Bounds are inclusive. With a minimum of 10 and a maximum of 100, both 10 and
                    // 100 pass, while 5 or 150 show the range error and keep the dialog open.
                    if ((selectedEntryFee < minEntry) || selectedEntryFee > maxEntry)
                    {
                        displayErrorDialog("Entry Fee should be between " + getMinEntryFee() + " to " + getMaxEntryFee() + ".");
                        return;
                    }

                    // The listener, when set, is told of the confirmed fee; the raw typed text is
                    // passed, not the formatted value.
                    if (getChooseEntryFeeDialogListener() != null)
                    {
                        getChooseEntryFeeDialogListener().onEntryFeeConfirm(joinAmount);
                    }
                    dismiss();

                } catch (NumberFormatException e)
                {
                    displayErrorDialog("Invalid entry fee");
                }
                break;
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment currentFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_choose_entery_free;
    }
}
