/*
 * Binds sports to RecyclerView rows showing each sport's calorie burn per hour scaled to the
 * current user's weight. A tap passes the sport to the NavDelegate, which opens the add-sport
 * screen.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import db.DBSport;

import java.util.List;

public class SportAdapter extends RecyclerView.Adapter<SportAdapter.SportViewHolder> {
    private Context ctx;
    private NavDelegate navDelegate;
    /**
     * Needed for every bind, so it must be non-null and already set up before the list is shown.
     */
    private User user;
    private List<DBSport> list;


    public class SportViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup background;
        public TextView label;
        public TextView value;
        public SportViewHolder(View itemView) {
            super(itemView);

            background = (ViewGroup) itemView.findViewById(R.id.background);
            label = (TextView) itemView.findViewById(R.id.label);
            value = (TextView) itemView.findViewById(R.id.value);
        }
    }

    public SportAdapter(Context ctx, List<DBSport> list, NavDelegate navDelegate, User user) {
        this.ctx = ctx;
        this.list = list;
        this.navDelegate = navDelegate;
        this.user = user;
    }
    @Override
    public SportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached; RecyclerView attaches the row itself.
        return new SportViewHolder( LayoutInflater.from(ctx).inflate( R.layout.entry_sport, null ) );
    }

    @Override
    public void onBindViewHolder(SportViewHolder holder, int position) {
        final DBSport entry = list.get( position );

        holder.label.setText( entry.sport() );

        // Scales the stored per-hour value by the user's weight factor, e.g. 300 × 1.2 gives
        // "360.0 kcal / h". String.format uses the default locale, so a German locale prints
        // "360,0".
        holder.value.setText( String.format( "%.1f kcal / h", entry.calories() * user.weightFactor() ) );

        // Set on each bind, capturing the current entry so recycled rows open the right sport.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navDelegate.showSport( entry );
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
