package in.ac.solnotix.core;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import in.ac.solnotix.model.PersonList;

/**
 * Suggestions for a DelayAutoCompleteTextView: the typed text is appended to the path, and the
 * persons in the reply's dataObject are listed by name.
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final String path;
    private List<PersonList> resultList = new ArrayList<>();

    public AutoCompleteAdapter(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public PersonList getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    List<PersonList> persons = find(constraint.toString());
                    filterResults.values = persons;
                    filterResults.count = persons.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    resultList = (List<PersonList>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((PersonList) resultValue).getName();
            }
        };
    }

    private List<PersonList> find(String text) {
        try {
            SqLite sqLite = new SqLite(context);
            String serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String response = Connection.getAPIResponse(sqLite.getValues("API") + path + Uri.encode(text),
                    sqLite.getPerson().getApiKey(), AppUtility.getMac(), serial);
            return new Gson().fromJson(new JSONObject(response).getJSONArray("dataObject").toString(),
                    new TypeToken<ArrayList<PersonList>>() {
                    }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
