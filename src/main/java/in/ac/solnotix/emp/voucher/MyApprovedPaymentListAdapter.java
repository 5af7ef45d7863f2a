/*
 * Shows approved payment records as rows of a ListView, each built from the
 * my_approved_payment_list layout. The adapter works directly on the list handed to its
 * constructor, so addAll and clear change the caller's list and then tell the view to redraw.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag. It turns each payment
 * into five text lines: payee, date, payer, narration and payment mode.
 */
package in.ac.solnotix.emp.voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class MyApprovedPaymentListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not copied: the caller's list object is the backing store that getCount and getItem read.
     */
    private List<MyApprovedPayment> myApprovedPayments;

    MyApprovedPaymentListAdapter(List<MyApprovedPayment> myApprovedPayments, Context context) {
        this.myApprovedPayments = myApprovedPayments;
        this.context = context;
    }

    public void addAll(@NonNull Collection<? extends MyApprovedPayment> collection) {
        myApprovedPayments.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Appends without calling notifyDataSetChanged, so the new row appears only after a later
     * notification, such as the one addAll or clear sends.
     */
    public void add(MyApprovedPayment payment) {
        myApprovedPayments.add(payment);
    }

    public void clear() {
        myApprovedPayments.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return myApprovedPayments.size();
    }

    @Override
    public MyApprovedPayment getItem(int i) {
        return myApprovedPayments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static private class ViewHolder {
        TextView textViewPaymentTo;
        TextView textViewPaymentDate;
        TextView textViewPayby;
        TextView textViewNarration;
        TextView textViewPayMode;
    }

    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {

        ViewHolder holder;

        // A null view means there is nothing to recycle, so a new row is inflated and its five
        // TextViews are cached in a ViewHolder set as the tag, which the else branch reads back.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.my_approved_payment_list, viewGroup, false);

            holder = new ViewHolder();
            holder.textViewPaymentTo = view.findViewById(R.id.textViewPaymentTo);
            holder.textViewPaymentDate = view.findViewById(R.id.textViewPaymentDate);
            holder.textViewPayby = view.findViewById(R.id.textViewPayby);
            holder.textViewNarration = view.findViewById(R.id.textViewNarration);
            holder.textViewPayMode = view.findViewById(R.id.textViewPayMode);
            view.setTag(holder);

        } else { // Skip all the expensive inflation/findViewById and just get the holder you already made
            holder = (ViewHolder) view.getTag();
        }


        MyApprovedPayment item = getItem(i);

        String strPaymentDate;
        // Reformats the timestamp from yyyy-MM-dd'T'HH:mm:ss to day, short month name, year and
        // 12-hour time with an AM/PM marker.
        strPaymentDate = AppUtility.convertDate(item.getAdvanceDate(), "yyyy-MM-dd'T'HH:mm:ss","dd-MMM-yyyy hh:mm aa");
        String strNarretion = item.getNarration() + "\n" + item.getNarration2();
        String strPayTo1;
        // For registered persons, students and employees the payee reads "[codes] names". The
        // three code fields are joined, then the name and the beneficiary name, and any field
        // whose trimmed text is "null" adds nothing. For example, student code S01, other codes
        // "null", name N and beneficiary "null" give "[S01] N". Every field here is trimmed, so
        // none may be a null reference.
        if (item.getIdentityName().equals("REGISTERED PERSON") || item.getIdentityName().equals("STUDENT") || item.getIdentityName().equals("EMPLOYEE")) {

            strPayTo1 = item.getTrnsSTUDENTCode().trim().equals("null") ? "" : item.getTrnsSTUDENTCode().trim();
            strPayTo1 = strPayTo1 + (item.getTrnsEmployeeCode().trim().equals("null") ? "" : item.getTrnsEmployeeCode().trim());
            strPayTo1 = strPayTo1 + (item.getRegisteredPersonCode().trim().equals("null") ? "" : item.getRegisteredPersonCode().trim());

            strPayTo1 = strPayTo1 + "] ";
            strPayTo1 = strPayTo1 + (item.getName().trim().equals("null") ? "" : item.getName().trim());
            strPayTo1 = strPayTo1 + (item.getRegisteredBenificiaryName().trim().equals("null") ? "" : item.getRegisteredBenificiaryName().trim());
            strPayTo1 = "[" + strPayTo1;

        } else {
            // Other identities show the other person if given, else the company name, else
            // nothing, and these values are used untrimmed.
            strPayTo1 = "";
            if (!item.getOtherPerson().trim().equals("null")) {
                strPayTo1 = item.getOtherPerson();
            } else if (!item.getCompanyName().trim().equals("null")) {
                strPayTo1 = item.getCompanyName();
            }
        }
        String strPayBy;
        strPayBy = item.getPaymentByName() + " - " + item.getPaymentByCode();
        // Each value is shown after one leading space; plain %s strings do not change with
        // Locale.UK.
        holder.textViewPaymentTo.setText(String.format(Locale.UK, " %s", strPayTo1));
        holder.textViewPaymentDate.setText(String.format(Locale.UK, " %s", strPaymentDate));
        holder.textViewPayby.setText(String.format(Locale.UK, " %s", strPayBy));
        holder.textViewNarration.setText(String.format(Locale.UK, " %s", strNarretion));
        holder.textViewPayMode.setText(String.format(Locale.UK, " %s", item.getPaymentMode()));
        return view;
    }
}
