package in.ac.solnotix.std.marksheet.distribute;

import android.content.Context;

import java.util.ArrayList;

/**
 * The marksheets waiting for the student: the distribution rows, whose button distributes the
 * marksheet; the screen then fetches its list again.
 */
class MarksheetAcceptanceAdapter extends MarksheetDistributionAdapter {

    MarksheetAcceptanceAdapter(ArrayList<MarksheetDistribution> marksheetDistributions, Context context) {
        super(marksheetDistributions, context, (OnMarksheetDistributionListener) context);
    }
}
