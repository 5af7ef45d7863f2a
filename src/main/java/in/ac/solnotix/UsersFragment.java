/*
 * Lists the persons stored in SqLite, with a link that opens LoginActivity to add another. Tapping
 * a person makes that person active and restarts the app on DashboardActivity. onCreateView
 * creates the sqLite instance that the click handler later uses, so clicks depend on the view
 * having been built.
 */
package in.ac.solnotix;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import in.ac.solnotix.adapter.PersonAdapter;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.SqLite;
import in.ac.solnotix.model.Person;

import java.util.Objects;

public class UsersFragment extends Fragment implements PersonAdapter.OnPersonClickListener
{
    private SqLite sqLite;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getActivity()).setTitle("Change/Add User");
        View view = inflater.inflate(R.layout.fragment_users, container, false);
        sqLite = new SqLite(getActivity());
        ListView listView = view.findViewById(R.id.listView);
        TextView textViewAddNew = view.findViewById(R.id.textViewAddNew);
        textViewAddNew.setText(AppUtility.getHTMLText("<u><font color='blue'>Add New User</font></u>"));
        textViewAddNew.setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            Objects.requireNonNull(getActivity()).overridePendingTransition(0, 0);
        });
        // The adapter calls onClickPerson back on this fragment.
        listView.setAdapter(new PersonAdapter(sqLite.getPersons(), this));
        return view;
    }

    @Override
    public void onClickPerson(Person person) {
        // Runs with 0 and null before ActivePerson, so whatever it changes is done before the
        // chosen person's ID is applied.
        sqLite.unActiveAndDeletePerson(0, null);
        sqLite.ActivePerson(person.getPersonID());
        Intent intent = new Intent(getActivity(), DashboardActivity.class);
        // These flags open DashboardActivity in a cleared task with no animation, so Back cannot
        // return to this list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        Objects.requireNonNull(getActivity()).overridePendingTransition(0, 0);
    }
}
