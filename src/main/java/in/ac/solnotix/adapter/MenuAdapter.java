/*
 * Builds dashboard menu tiles for top-level Menu items on a plain BaseAdapter: each tile shows the
 * menu's name and an icon tinted with the primary colour. Rows come from a private copy of the
 * list given at construction, changed only through addAll and clear, which both redraw the list.
 * Recycled rows are reused through a ViewHolder on the view tag, and a click passes the row's Menu
 * to the OnClickListenerMenu.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import in.ac.solnotix.R;
import in.ac.solnotix.model.Menu;

import java.util.ArrayList;
import java.util.Collection;

public class MenuAdapter extends BaseAdapter {

    /**
     * Copy of the constructor's list, so later changes to the caller's list are not seen unless
     * passed in through addAll.
     */
    private final ArrayList<Menu> menus;
    private final Context context;
    private final OnClickListenerMenu onClickListenerMenu;

    public MenuAdapter(Context context, ArrayList<Menu> menus, OnClickListenerMenu onClickListenerMenu) {
        this.onClickListenerMenu = onClickListenerMenu;
        this.menus = new ArrayList<>();
        this.menus.addAll(menus);
        this.context = context;
    }

    public void addAll(Collection<? extends Menu> collection) {
        menus.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        menus.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Menu getItem(int i) {
        return menus.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        final Menu menu = menus.get(i);

        ViewHolder viewHolder;
        // No recycled row: inflate one and keep its icon and name views in a tagged ViewHolder so
        // reuse avoids findViewById.
        if (view == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dashboard_menu, parent, false);

            viewHolder.imageViewIcon = view.findViewById(R.id.imageViewIcon);
            viewHolder.textViewNavParentMenuName = view.findViewById(R.id.textViewNavParentMenuName);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textViewNavParentMenuName.setText(menu.getMenuName());

        // A non-empty image string wins and is decoded from Base64; without it a positive drawable
        // resource is used, and failing that ic_404.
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

        // Tinting with SRC_ATOP keeps the icon's shape and paints it in the primary colour,
        // whichever source the icon came from.
        viewHolder.imageViewIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        // Rebound each time so that a reused row reports its current Menu, not the one it showed
        // before.
        view.setOnClickListener(v -> onClickListenerMenu.onClickMenu(menu));

        return view;
    }

    static class ViewHolder {

        ImageView imageViewIcon;
        TextView textViewNavParentMenuName;
    }

    public interface OnClickListenerMenu {

        void onClickMenu(Menu menu);
    }
}
