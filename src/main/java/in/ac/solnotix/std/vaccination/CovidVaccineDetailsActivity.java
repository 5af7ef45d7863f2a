package in.ac.solnotix.std.vaccination;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;

/**
 * The vaccination details screen, below the vaccination list: it opens the list, and the list's
 * back and up return here (FLAG_ACTIVITY_CLEAR_TOP).
 */
public class CovidVaccineDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covid_vaccine_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("COVID-19 Vaccination Details");
        findViewById(R.id.buttonList).setOnClickListener(view -> startActivity(new Intent(this, CovidVaccinationListActivity.class)));
    }
}
