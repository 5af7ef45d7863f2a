/*
 * Lists Person entries as rows with a round profile picture, name, code, a role label and an
 * active marker, and passes the tapped Person to the OnPersonClickListener. The list passed in is
 * held directly, not copied, and the adapter has no methods to change it, so any change to that
 * list shows once the adapter is notified.
 */
package in.ac.solnotix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ac.solnotix.R;
import in.ac.solnotix.model.Person;

import java.util.List;

public class PersonAdapter extends BaseAdapter {

    private final OnPersonClickListener onClickListenerPerson;
    private final List<Person> persons;

    public PersonAdapter(List<Person> persons, OnPersonClickListener onClickListenerPerson) {
        this.onClickListenerPerson = onClickListenerPerson;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Person getItem(int i) {
        return persons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Person person = persons.get(i);

        ViewHolder viewHolder = null;
        // Inflates a row only when none is recycled, storing its views in a ViewHolder on the tag
        // for reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            // The inflater comes from the parent's context, as the adapter keeps no Context of its
            // own.
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.person, viewGroup, false);

            viewHolder.circleImageView = view.findViewById(R.id.circleImageView);

            viewHolder.textViewActive = view.findViewById(R.id.textViewActive);
            viewHolder.textViewName = view.findViewById(R.id.textViewName);
            viewHolder.textViewType = view.findViewById(R.id.textViewType);
            viewHolder.textViewCode = view.findViewById(R.id.textViewCode);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textViewName.setText(person.getUserName().trim());
        // Login type maps 'S' to Student and 'P' to Parent; any other character is shown as
        // Employee.
        viewHolder.textViewType.setText(person.getLoginType() == 'S' ? "Student" : person.getLoginType() == 'P' ? "Parent" : "Employee");
        viewHolder.textViewCode.setText(person.getLoginCode().trim());

        // Both branches set visibility so a recycled row never keeps the marker from a previous
        // person.
        if (person.getStatus()) {
            viewHolder.textViewActive.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewActive.setVisibility(View.GONE);
        }

        // A null or empty image string uses the default picture; if decoding throws, for example
        // on malformed Base64, the catch shows the default picture as well.
        try {
            if (person.getImage() == null || person.getImage().equals("")) {
                viewHolder.circleImageView.setImageResource(R.drawable.ic_profile_picture);
            } else {
                byte[] decodedString = Base64.decode(person.getImage().getBytes(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                viewHolder.circleImageView.setImageBitmap(decodedByte);
            }
        } catch (Exception e) {
            // Fall back to the default picture
            viewHolder.circleImageView.setImageResource(R.drawable.ic_profile_picture);
        }

        // Set on every bind so a reused row reports the person it now shows.
        view.setOnClickListener(v -> onClickListenerPerson.onClickPerson(person));

        return view;
    }

    static class ViewHolder {

        CircleImageView circleImageView;
        TextView textViewActive;
        TextView textViewCode;
        TextView textViewName;
        TextView textViewType;
    }

    public interface OnPersonClickListener {

        void onClickPerson(Person person);
    }
}
