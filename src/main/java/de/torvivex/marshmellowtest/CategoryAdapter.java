/*
 * Shows database categories in a RecyclerView, one row per category with its name and an image.
 * The image is a drawable resource looked up by name each time a row is bound. Tapping a row hands
 * that category to the navigation delegate so it can show the category's products. The list passed
 * in is stored as given, and the item count is read from it.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import db.DBCategory;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context ctx;
    private List<DBCategory> list;
    private NavDelegate navDelegate;

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the inflater does not apply layout params from the row's
        // root element.
        return new CategoryViewHolder(LayoutInflater.from(ctx).inflate(R.layout.entry_category, null));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final DBCategory cat = list.get(position);

        holder.text.setText(cat.name());
        // Builds the drawable name from "cat" plus the image id, so image id 3 looks up cat3.
        // getIdentifier returns 0 when no such drawable exists.
        holder.image.setImageResource(ctx.getResources().getIdentifier("cat" + cat.image_id(), "drawable", ctx.getPackageName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the final category, so each tap opens the products of the
                // category bound to that row at the time.
                navDelegate.showProducts(cat);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public CategoryAdapter(Context ctx, List<DBCategory> list, NavDelegate navDelegate) {
        this.ctx = ctx;
        this.list = list;
        this.navDelegate = navDelegate;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout again.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup background;
        public ImageView image;
        public TextView text;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            background = (ViewGroup) itemView.findViewById(R.id.background);
            image = (ImageView) itemView.findViewById(R.id.image);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
