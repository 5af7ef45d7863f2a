/*
 * Fills a list of dashboard menu tiles from ChildMenu items, each tile showing the item's name and
 * an icon tinted with the primary colour. The adapter reads rows from its own copy of the list,
 * and addAll and clear update that copy together with the list held by ArrayAdapter. getView
 * reuses recycled rows through a ViewHolder stored on the view tag, and a click hands the item to
 * the OnClickListenerChildMenu given at construction.
 */
package in.ac.solnotix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import in.ac.solnotix.R;
import in.ac.solnotix.model.Menu.ChildMenu;

import java.util.ArrayList;
import java.util.Collection;

public class ChildMenuAdapter extends ArrayAdapter<ChildMenu> {

    /**
     * Private copy filled in the constructor; getCount, getItem and getView read only this list,
     * so changes the caller makes to its own list after construction do not show up in the rows.
     */
    private final ArrayList<ChildMenu> menus;
    private final Context context;
    private final OnClickListenerChildMenu onClickListenerChildMenu;

    public ChildMenuAdapter(Context context, ArrayList<ChildMenu> menus, OnClickListenerChildMenu onClickListenerChildMenu) {
        super(context, R.layout.dashboard_menu, menus);
        this.onClickListenerChildMenu = onClickListenerChildMenu;
        this.menus = new ArrayList<>();
        this.menus.addAll(menus);
        this.context = context;
    }

    @Override
    public void addAll(@NonNull Collection<? extends ChildMenu> collection) {
        // Both lists are updated so the superclass's store and the copy that rows are read from
        // hold the same items.
        super.addAll(collection);
        menus.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
        menus.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public ChildMenu getItem(int i) {
        return menus.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        final ChildMenu menu = menus.get(i);

        ViewHolder viewHolder;
        // A null view means no recycled row is available: inflate a new one and cache its child
        // views in a ViewHolder on the tag, so later reuse skips the lookups.
        if (view == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dashboard_menu, parent, false);

            viewHolder.imageViewIcon = view.findViewById(R.id.imageViewIcon);
            viewHolder.textViewNavParentChildMenuName = view.findViewById(R.id.textViewNavParentMenuName);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textViewNavParentChildMenuName.setText(menu.getMenuName());

        // Icon choice: a non-empty image string is decoded from Base64 to a bitmap; otherwise a
        // positive drawable resource is used, and with neither the ic_404 drawable is shown.
        if (menu.getImage() == null || menu.getImage().equals("")) {
            if (menu.getDrawableRes() > 0) {
                viewHolder.imageViewIcon.setImageResource(menu.getDrawableRes());
            } else {
                viewHolder.imageViewIcon.setImageResource(R.drawable.ic_404);
            }
        } else {
            byte[] bytes = Base64.decode(menu.getImage().getBytes(), Base64.DEFAULT);

            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            viewHolder.imageViewIcon.setImageBitmap(bitmap);
        }

        // SRC_ATOP keeps each icon's alpha but paints its pixels with the primary colour, so
        // decoded bitmaps and drawables alike show as one-colour shapes.
        viewHolder.imageViewIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        // The listener is set again on every bind because a recycled row would otherwise still
        // report the item it showed before.
        view.setOnClickListener(v -> onClickListenerChildMenu.onClickChildMenu(menu));

        return view;
    }

    static class ViewHolder {

        ImageView imageViewIcon;
        TextView textViewNavParentChildMenuName;
    }

    public interface OnClickListenerChildMenu {

        void onClickChildMenu(ChildMenu menu);
    }
}
