/*
 * Shows mail folder names in mail_folder rows and tracks which positions the user has selected.
 * Selection lives in a SparseBooleanArray keyed by position, not by folder. After clear or addAll
 * the stored positions can therefore point at different folders until removeSelection resets them.
 * toggleSelection, selectView and removeSelection each notify the view so rows can be redrawn.
 */
package in.ac.solnotix.both.mail;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import in.ac.solnotix.R;

import java.util.ArrayList;
import java.util.Collection;

class FolderAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Holds only selected positions mapped to true; an absent key means not selected.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public FolderAdapter(Context context, ArrayList<Folder> folders) {
        this.folders.addAll(folders);
        this.context = context;
    }

    /**
     * Unlike addAll and clear, this does not call notifyDataSetChanged, so the list view learns of
     * the new folder only at the next notification.
     */
    void add(Folder folder) {
        this.folders.add(folder);
    }

    void addAll(Collection<? extends Folder> collection) {
        folders.addAll(collection);
        notifyDataSetChanged();
    }

    void clear() {
        folders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Folder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The item is read before inflating, so an out-of-range position throws before any view
        // work.
        Folder item = folders.get(position);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            view = inflater.inflate(R.layout.mail_folder, parent, false);

            holder.textViewFolderItem = view.findViewById(R.id.textViewFolderItem);
            holder.buttonRename = view.findViewById(R.id.buttonRename);
            holder.buttonDelete = view.findViewById(R.id.buttonDelete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textViewFolderItem.setText(item.getMailFolder());
        return view;
    }

    //Toggles the selection state of one item

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle of a position selects it and the
        // second deselects it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    //Stores selected positions in a sparse array

    private void selectView(int position, boolean value) {
        // Deselecting deletes the key instead of storing false, so size() of the array equals the
        // number of selected positions.
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live array, not a copy; removeSelection swaps in a new one, so a reference taken
     * earlier keeps the old selections.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public void removeSelection() {
        // Replaces the array rather than clearing it, so earlier references from getSelectedIds
        // keep the old selections.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView textViewFolderItem;
        Button buttonRename;
        Button buttonDelete;

    }
}
