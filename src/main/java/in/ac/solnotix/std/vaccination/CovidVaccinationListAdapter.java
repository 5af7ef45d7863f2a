/*
 * Shows vaccination records as rows and offers deletion for records that aren't verified. getView
 * fills a row and tags its delete button with that row's record. onClick reads the tag, asks for
 * confirmation, then sends a delete request built from the record's ID. On reply it removes the
 * record locally and tells OnCovidVaccinationListener, which the list activity uses to reload.
 */
package in.ac.solnotix.std.vaccination;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

class CovidVaccinationListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Holds the caller's list itself, so addAll, clear and delete change the caller's list too.
     */
    private List<CovidVaccination> covidVaccinations;
    private final Context context;
    private final OnCovidVaccinationListener onCovidVaccinationListener;

    CovidVaccinationListAdapter(List<CovidVaccination> covidVaccinations, Context context, OnCovidVaccinationListener onCovidVaccinationListener) {
        super();
        this.covidVaccinations = covidVaccinations;
        this.context = context;
        this.onCovidVaccinationListener = onCovidVaccinationListener;

    }

    public void addAll(Collection<? extends CovidVaccination> collection) {
        covidVaccinations.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        covidVaccinations.clear();
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private TextView textViewStatus;
        private TextView textViewVaccineDose;
        private TextView textViewVaccinationName;
        private TextView textViewVaccinationDate;
        private TextView textViewFileName;
        private TextView textViewBeneficiaryID;
        /**
         * The delete button's tag is the CovidVaccination currently shown in its row.
         */
        protected ImageButton imageButtondelete;

    }


    @Override
    public int getCount() {
        return covidVaccinations.size();
    }

    @Override
    public CovidVaccination getItem(int position) {
        return covidVaccinations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public void onClick(View view) {

        // The record is read before the dialog opens. The captured object is the one deleted, even
        // if the row is rebound while the dialog is showing.
        CovidVaccination covidVaccination = (CovidVaccination) view.getTag();
        switch (view.getId()) {
            case R.id.imageButtondelete:
                new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_delete).setTitle("Are you sure to Delete").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The callback doesn't read the reply text. On any reply it toasts,
                        // removes the record and notifies the listener. remove uses equals, which
                        // CovidVaccination doesn't override, so only that exact object leaves the
                        // list.
                        new AsyncRequest((output, requestcode) -> {

                            Toast.makeText(context, "Vaccination Details Deleted Successfully", Toast.LENGTH_SHORT).show();
                            covidVaccinations.remove(covidVaccination);
                            notifyDataSetChanged();
                            // The listener reloads the whole list from the server after the local
                            // removal.
                            onCovidVaccinationListener.onCovidVaccineDelete(covidVaccination);
                        }, context, "Get", null, "Please Wait...", 1).execute("DeleteCovid19VaccinationDetails?ID=" + covidVaccination.getID());
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // The click listener is registered once per inflated row. A recycled row keeps it, and
        // only the button's tag changes per bind.
        if (rowView == null) {
            rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.covid_vaccination_list, parent, false);
            holder = new ViewHolder();
            holder.textViewStatus = (TextView) rowView.findViewById(R.id.textViewStatus);
            holder.textViewBeneficiaryID = (TextView) rowView.findViewById(R.id.textViewBeneficiaryID);
            holder.textViewVaccineDose = (TextView) rowView.findViewById(R.id.textViewVaccineDose);
            holder.textViewVaccinationName = (TextView) rowView.findViewById(R.id.textViewVaccinationName);
            holder.textViewVaccinationDate = (TextView) rowView.findViewById(R.id.textViewVaccinationDate);
            holder.textViewFileName = (TextView) rowView.findViewById(R.id.textViewFileName);
            holder.imageButtondelete = (ImageButton) rowView.findViewById(R.id.imageButtondelete);
            holder.imageButtondelete.setOnClickListener(this);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        CovidVaccination covidVaccination = getItem(position);
        String vaccinationDate = AppUtility.convertDate(covidVaccination.getVaccinationDate(), "yyyy-MM-dd", "dd-MMM-yyyy");
        holder.textViewVaccineDose.setText(String.format(Locale.US, ": %s", covidVaccination.getVaccineDose()));
        holder.textViewVaccinationName.setText(String.format(Locale.US, ": %s", covidVaccination.getVaccineName()));
        holder.textViewVaccinationDate.setText(String.format(Locale.US, ": %s", vaccinationDate));
        holder.textViewFileName.setText(String.format(Locale.US, ": %s", covidVaccination.getVaccineFileName()));
        holder.textViewBeneficiaryID.setText(String.format(Locale.US, ": %s", covidVaccination.getBeneficiaryID()));
        // The tag must be reset on every bind. Otherwise a recycled row's button would delete the
        // record it showed before.
        holder.imageButtondelete.setTag(covidVaccination);
        // Both branches set both views' visibility because a recycled row keeps the state of its
        // previous record. A verified record shows a green status and can't be deleted.
        if (covidVaccination.isVerify()) {
            holder.textViewStatus.setText(String.format(Locale.US, ": %s", "Verified"));
            holder.textViewStatus.setTextColor(AppUtility.getColor(context, R.color.green));
            holder.textViewStatus.setVisibility(View.VISIBLE);
            holder.imageButtondelete.setVisibility(View.GONE);
        } else {
            holder.textViewStatus.setText("");
            holder.textViewStatus.setVisibility(View.GONE);
            holder.imageButtondelete.setVisibility(View.VISIBLE);

        }


        return rowView;
    }

    /**
     * The list activity implements this to be told after a deletion reply.
     */
    interface OnCovidVaccinationListener {
        void onCovidVaccineDelete(CovidVaccination covidVaccination);
    }
}
