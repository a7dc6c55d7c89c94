/*
 * Lists one row per stat with its date and calorie total, using the entry_stat layout. A tap
 * passes the stat to the NavDelegate, which opens the detail list for that date.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import db.DBStat;

import java.util.List;

public class StatAdapter extends RecyclerView.Adapter<StatAdapter.StatViewHolder> {
    private Context ctx;
    private NavDelegate navDelegate;
    private List<DBStat> list;


    public class StatViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup background;
        public TextView label;
        public TextView value;
        public StatViewHolder(View itemView) {
            super(itemView);

            background = (ViewGroup) itemView.findViewById(R.id.background);
            label = (TextView) itemView.findViewById(R.id.label);
            value = (TextView) itemView.findViewById(R.id.value);
        }
    }

    public StatAdapter(Context ctx, List<DBStat> list, NavDelegate navDelegate ) {
        this.ctx = ctx;
        this.list = list;
        this.navDelegate = navDelegate;
    }
    @Override
    public StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached; RecyclerView attaches the row itself.
        return new StatViewHolder( LayoutInflater.from(ctx).inflate( R.layout.entry_stat, null ) );
    }

    @Override
    public void onBindViewHolder(StatViewHolder holder, int position) {
        final DBStat entry = list.get( position );

        // The date string also serves as the key that showStat passes to the details screen.
        holder.label.setText( entry.date() );

        // calories() must be an integer type for the %d conversion.
        holder.value.setText( String.format( "%d kcal", entry.calories() ) );

        // Rebound with every bind so the listener follows the row's current entry.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navDelegate.showStat( entry );
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
