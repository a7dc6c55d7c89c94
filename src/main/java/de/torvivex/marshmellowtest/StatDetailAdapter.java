/*
 * Lists the individual stat entries of one date, each with its action, amount and calories,
 * reusing the entry_stat row layout. Unlike StatAdapter, rows set no click listener, so tapping
 * them does nothing.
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

public class StatDetailAdapter extends RecyclerView.Adapter<StatDetailAdapter.StatViewHolder> {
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

    public StatDetailAdapter( Context ctx, List<DBStat> list, NavDelegate navDelegate ) {
        this.ctx = ctx;
        this.list = list;
        this.navDelegate = navDelegate;
    }
    @Override
    public StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as StatAdapter, inflated unattached for RecyclerView to add.
        return new StatViewHolder( LayoutInflater.from(ctx).inflate( R.layout.entry_stat, null ) );
    }

    @Override
    public void onBindViewHolder(StatViewHolder holder, int position) {
        final DBStat entry = list.get( position );

        // E.g. action "Apple" with amount 2 gives "Apple (2)".
        holder.label.setText( entry.action() + " (" + entry.amount() + ")" );

        // Integer calories formatted as in StatAdapter, e.g. 95 gives "95 kcal".
        holder.value.setText( String.format( "%d kcal", entry.calories() ) );

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
