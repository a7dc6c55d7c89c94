/*
 * Binds a list of products to RecyclerView rows showing name and calories per unit. Each row looks
 * up its unit through the DBDelegate when it is bound, and a tap hands the product to the
 * NavDelegate, which opens the add-calories screen.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import db.DBDelegate;
import db.DBProduct;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private Context ctx;
    private NavDelegate navDelegate;
    private DBDelegate dbDelegate;
    private List<DBProduct> list;


    /**
     * Caches the three child views of an entry_product row so binding does not search for them
     * again.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup background;
        public TextView label;
        public TextView value;
        public ProductViewHolder(View itemView) {
            super(itemView);

            background = (ViewGroup) itemView.findViewById(R.id.background);
            label = (TextView) itemView.findViewById(R.id.label);
            value = (TextView) itemView.findViewById(R.id.value);
        }
    }

    public ProductAdapter( Context ctx, List<DBProduct> list, NavDelegate navDelegate, DBDelegate dbDelegate ) {
        this.ctx = ctx;
        this.list = list;
        this.navDelegate = navDelegate;
        this.dbDelegate = dbDelegate;
    }
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView adds the row itself.
        return new ProductViewHolder( LayoutInflater.from(ctx).inflate( R.layout.entry_product, null ) );
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final DBProduct entry = list.get( position );

        holder.label.setText( entry.product() );

        // calories() must be an integer type for %d; e.g. 52 calories with a unit value of "100g"
        // gives "52 kcal/100g". Each bind does one unit lookup through the delegate.
        holder.value.setText( String.format( "%d kcal", entry.calories() ) + "/" + dbDelegate.unit( entry.unit() ).value() );

        // The listener is replaced on every bind and captures the final entry, so a recycled row
        // always opens the product it currently shows.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navDelegate.showProduct( entry );
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list passed in, so changes to that list appear only after the adapter is
        // notified.
        return list.size();
    }
}
