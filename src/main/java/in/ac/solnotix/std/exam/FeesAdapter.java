/*
 * Binds fee lines to list rows, each with a fee name, fee amount, other charges, late fee, a tick
 * box and an editable amount, and reports the sum of the ticked lines' amounts through
 * TotalFeeListener. The Fees objects carry the tick and the entered amount, so user edits go
 * straight into the caller's list, which is held by reference. Each row's tick box is tagged with
 * the Fees it currently shows. Both the click listener and the text watcher read that tag, so a
 * recycled row always writes into the line it is bound to.
 */
package in.ac.solnotix.std.exam;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;

import java.util.List;
import java.util.Objects;

class FeesAdapter extends BaseAdapter {
    private final Context context;
    private final TotalFeeListener totalFeeListener;
    private final List<Fees> fees;
    private final String FeeStatus;
    double tmpAmount;
    private final int PermitID;
    String fee;

    FeesAdapter(Context context, List<Fees> fees, TotalFeeListener totalFeeListener,
                String FeeStatus, int PermitID) {
        this.context = context;
        this.fees = fees;
        this.totalFeeListener = totalFeeListener;
        this.FeeStatus = FeeStatus;
        this.PermitID = PermitID;
    }

    @Override
    public int getCount() {
        return fees.size();
    }

    @Override
    public Fees getItem(int position) {
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell lines apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // Listeners are attached only when a row is first inflated; recycled rows keep them and
        // rely on the tags refreshed below.
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) Objects.requireNonNull(
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            view = layoutInflater.inflate(R.layout.exam_fees, parent, false);

            viewHolder.textViewFeesType = view.findViewById(R.id.textViewFeesType);
            viewHolder.textViewFeesAmount = view.findViewById(R.id.textViewFeesAmount);
            viewHolder.textViewOtherCharges = view.findViewById(R.id.textViewOtherCharges);
            viewHolder.textViewLateFees = view.findViewById(R.id.textViewLateFees);
            viewHolder.editTextBalAmount = view.findViewById(R.id.editTextBalAmount);
            viewHolder.checkBox = view.findViewById(R.id.checkbox);
            // A click listener, unlike a checked-change listener, does not run on the setChecked
            // call further down, so binding a recycled row never writes a tick into the line it
            // showed before.
            viewHolder.checkBox.setOnClickListener(v -> {
                ((Fees) v.getTag()).setChecked(((CheckBox) v).isChecked());
                onFeeChange();
                // Redrawing rebinds every visible row, and each rebind's setText fires the text
                // watcher, which reports the total again.
                notifyDataSetChanged();
            });
            // The watcher reads the tick box's tag, since the amount box carries no tag of its
            // own.
            CheckBox checkBox = viewHolder.checkBox;
            // The amount typed in a row is the amount its fee pays; text that is no number
            // leaves the amount as it was.
            viewHolder.editTextBalAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        ((Fees) checkBox.getTag()).setFeesInTextBox(Double.parseDouble(s.toString()));
                    } catch (NumberFormatException e) {
                        // Clearing the box gives empty text, which also fails to parse, so the
                        // line keeps its last amount and no total is reported.
                        return;
                    }
                    onFeeChange();
                }
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Fees fees = this.fees.get(position);

        viewHolder.textViewFeesType.setText(fees.getFeeTypeName());
        viewHolder.textViewOtherCharges.setText(String.valueOf(fees.getOtherCharge()));
        viewHolder.textViewLateFees.setText(String.valueOf(fees.getLateFeeAmount()));
        viewHolder.textViewFeesAmount.setText(fees.getFeeAmount());

        viewHolder.checkBox.setChecked(fees.isChecked());
        // The tag must be set before the text below: setText fires the watcher, which writes the
        // parsed amount into the tagged Fees and reports the total, so swapping these two lines
        // would push this line's amount into the line the row showed before.
        viewHolder.checkBox.setTag(fees);
        // The text comes from the stored amount, e.g. 1200.0, so the watcher parses back the same
        // value.
        viewHolder.editTextBalAmount.setText(String.valueOf(fees.getFeesInTextBox()));

        return view;
    }

    /** Reports the total of the ticked rows' amounts. */
    private void onFeeChange() {
        double total = 0.0;
        for (Fees fee : this.fees) {
            // Example: ticked lines holding 500 and 1200 with an unticked line of 300 report 1700.
            if (fee.isChecked()) total += fee.getFeesInTextBox();
        }
        // The listener passed to the constructor is called with no null check, so it must not be
        // null.
        totalFeeListener.onFeeChange(total);
    }

    /**
     * Checks one row's entered amount and warns through toasts: the second text view's text is
     * parsed as the entered amount, and the first as the fee it should not fall below.
     */
    private void ValidateRow(Fees fee, String GetAmount, TextView TFamt, TextView TBamt,
                             CheckBox checkBox) {
        double MaxAmount = 200000;
        String LateFees = String.valueOf(fee.getLateFeeAmount());
        // A null amount becomes "0.0" both on screen and locally, so the parses below find a
        // number.
        if (GetAmount == null) {
            TBamt.setText("0.0");
            GetAmount = "0.0";
        }
        // Fee codes are upper-cased before comparing, so "TuitionFees" matches as well.
        if (fee.getFeeTypCode().toUpperCase().equals("TUITIONFEES")) {
            if (!LateFees.isEmpty()) {
                if (Double.parseDouble(LateFees) > 0.00) {
                    // With a positive late fee the entered amount must reach it, so a late fee of
                    // 100 and an amount of 50 warn with 100.0; otherwise the fee text is compared
                    // with the entered text.
                    if (Double.parseDouble(LateFees) > Double.parseDouble(GetAmount)) {
                        Toast.makeText(context, "Actual Amount To Pay Should Not be less Than (Rs.) :"
                                + Double.parseDouble(LateFees), Toast.LENGTH_LONG).show();
                    } else {
                        if (TFamt.getText().toString().trim().length() > 0 &&
                                TBamt.getText().toString().trim().length() > 0) {

                            if (Double.parseDouble(TFamt.getText().toString().trim()) >
                                    Double.parseDouble(TBamt.getText().toString().trim())) {
                                Toast.makeText(context, "Actual Amount To Pay Should Not be less Than (Rs.) :" +
                                        (TFamt.getText().toString().trim()) + ".00", Toast.LENGTH_LONG).show();
                            }

                        }
                    }

                }
            } else {
                if (TFamt.getText().toString().trim().length() > 0 &&
                        TBamt.getText().toString().trim().length() > 0) {

                    if (Double.parseDouble(TFamt.getText().toString().trim()) >
                            Double.parseDouble(TBamt.getText().toString().trim())) {
                        Toast.makeText(context, "Actual Amount To Pay Should Not be less Than (Rs.) :" +
                                (TFamt.getText().toString().trim()) + ".00", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // This parse throws NumberFormatException on text that is not a number; nothing in this
        // method catches it.
        double GetFeesAmt = Double.parseDouble(TBamt.getText().toString().trim());

        // Both warnings only inform and the method carries on: text longer than 10 characters or a
        // value above 200000 warns, e.g. 250000 gives the second toast.
        if (GetFeesAmt >= 0) {
            if (TBamt.getText().toString().length() > 10) {
                Toast.makeText(context, "Please Enter valid Amount", Toast.LENGTH_LONG).show();
            }
            if (GetFeesAmt > MaxAmount) {
                Toast.makeText(context, "Please enter valid amount", Toast.LENGTH_LONG).show();
            }
        }

        double getTxtAmount = Double.parseDouble(TBamt.getText().toString());
        double getFeesAmount = fee.getActualFeeAmountOnly();

        double GetMinAmountToPay = fee.getMinAmountToPay();
        // The threshold depends on the permit: with a positive minimum and a positive permit id
        // the entered amount is weighed against the minimum, and with no minimum and permit id 0
        // it is weighed against the full fee; other combinations skip both.
        if (GetMinAmountToPay > 0 && PermitID > 0) {
            if (fee.getFeeTypCode().toUpperCase().equals("TUITIONFEES") && checkBox.isChecked() && getTxtAmount < GetMinAmountToPay) {
                if (fee.getFeeTypCode().toUpperCase().equals("REXM") && fee.getIsPrimaryExamination().toUpperCase().equals("TRUE")) {
                    checkBox.setChecked(false);
                    checkBox.setEnabled(false);
                    if (fee.getFeeTypCode().toUpperCase().equals("EFDG")) {
                        checkBox.setChecked(false);
                    }
                    return;
                }
            } else if (fee.getFeeTypCode().toUpperCase().equals("TUITIONFEES") && checkBox.isChecked() && getTxtAmount >= GetMinAmountToPay) {
                if (fee.getFeeTypCode().toUpperCase().equals("REXM") && fee.getIsPrimaryExamination().toUpperCase().equals("TRUE")) {
                    checkBox.setEnabled(true);
                    if (fee.getFeeTypCode().toUpperCase().equals("EFDG")) {
                        checkBox.setChecked(false);
                    }
                    return;
                }
            } else if (fee.getFeeTypCode().toUpperCase().equals("TUITIONFEES") && !checkBox.isChecked() && getTxtAmount >= GetMinAmountToPay) {
                if (fee.getFeeTypCode().toUpperCase().equals("REXM") && fee.getIsPrimaryExamination().toUpperCase().equals("TRUE")) {
                    checkBox.setChecked(false);
                    checkBox.setEnabled(false);
                    if (fee.getFeeTypCode().toUpperCase().equals("EFDG")) {
                        checkBox.setChecked(false);
                    }
                    return;
                }
            }
        } else if (GetMinAmountToPay <= 0 && PermitID == 0) {
            if (fee.getFeeTypCode().toUpperCase().equals("TUITIONFEES") && checkBox.isChecked() && getTxtAmount < getFeesAmount) {
                if (fee.getFeeTypCode().toUpperCase().equals("REXM") && fee.getIsPrimaryExamination().toUpperCase().equals("TRUE")) {
                    checkBox.setChecked(false);
                    checkBox.setEnabled(false);
                    if (fee.getFeeTypCode().toUpperCase().equals("EFDG")) {
                        checkBox.setChecked(false);
                    }
                    return;
                }
            } else if (fee.getFeeTypCode().toUpperCase().equals("TUITIONFEES") && checkBox.isChecked() && getTxtAmount >= getFeesAmount) {
                if (fee.getFeeTypCode().toUpperCase().equals("REXM") && fee.getIsPrimaryExamination().toUpperCase().equals("TRUE")) {
                    checkBox.setEnabled(true);
                    if (fee.getFeeTypCode().toUpperCase().equals("EFDG")) {
                        checkBox.setChecked(false);
                    }
                    return;
                }
            } else if (fee.getFeeTypCode().toUpperCase().equals("TUITIONFEES") && !checkBox.isChecked() && getTxtAmount >= getFeesAmount) {
                if (fee.getFeeTypCode().toUpperCase().equals("REXM") && fee.getIsPrimaryExamination().toUpperCase().equals("TRUE")) {
                    checkBox.setChecked(false);
                    checkBox.setEnabled(false);
                    if (fee.getFeeTypCode().toUpperCase().equals("EFDG")) {
                        checkBox.setChecked(false);
                    }
                    return;
                }
            }
        }

        if (fee.getFeeTypCode().toUpperCase().equals("REXM") && fee.getIsPrimaryExamination().toUpperCase().equals("TRUE") && checkBox.isChecked()) {
            if (fee.getFeeTypCode().toUpperCase().equals("EFDG")) {
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
            }
        } else {
            if (fee.getFeeTypCode().toUpperCase().equals("REXM") && fee.getIsPrimaryExamination().toUpperCase().equals("TRUE") && checkBox.isChecked()) {
                if (fee.getFeeTypCode().toUpperCase().equals("EFDG")) {
                    checkBox.setChecked(false);
                    checkBox.setEnabled(false);
                }
            }
        }
    }

    /**
     * Holds the views found once at inflation and kept in the row's tag, so rebinding skips
     * findViewById.
     */
    private class ViewHolder {
        TextView textViewFeesType;
        TextView textViewFeesAmount;
        TextView textViewActualAmount;
        TextView textViewEditAmount;
        TextView textViewOtherCharges;
        TextView textViewLateFees;
        EditText editTextBalAmount;
        CheckBox checkBox;
    }

    /**
     * Gets the ticked total after every tick click or parsed amount change, including the changes
     * fired while rows are bound.
     */
    public interface TotalFeeListener {
        void onFeeChange(double totalFee);
    }


}
