/*
 * Lists the stats returned by dbDelegate.stats in an EmptyViewRecycler and lets a left or right
 * swipe delete a row. Unlike the detail screen, the swipe hands only the entry's date to the
 * delegate's remove method, so the deletion is keyed by date rather than by the entry object.
 * onAttach takes the database and navigation delegates from the host, and onResume sets the
 * statistics title and loads an interstitial through MainActivity.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import db.DBDelegate;
import db.DBStat;

import java.util.List;

public class FragStats extends Fragment {

    public static String TAG = FragStats.class.getName();

    private NavDelegate navDelegate;
    private DBDelegate dbDelegate;

    public static FragStats Instance() {
        FragStats frag = new FragStats();

        return frag;
    }

    public FragStats() {
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        try {
            dbDelegate = (DBDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement DBDelegate");
        }

        try {
            navDelegate = (NavDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement NavDelegate");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the home arrow never reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (navDelegate != null) {
            navDelegate.setBackButtonEnabled(true);
        }
        if (navDelegate != null) {
            navDelegate.setPageTitle(getActivity().getString(R.string.statistics));
        }

        ((MainActivity) getActivity()).loadInterstitial("stat");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.frag_stats, container, false);

        final EmptyViewRecycler recyclerView = (EmptyViewRecycler) root.findViewById(R.id.recycler);

        recyclerView.setEmptyView(root.findViewById(R.id.emptyView));

        // Queried again on each view creation; the adapter and the swipe callback share this list
        // object.
        final List<DBStat> entries = dbDelegate.stats();

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addItemDecoration(new RecyclerDecorator(getActivity().getResources().getDimensionPixelSize(R.dimen.recycler_divider)));
        recyclerView.setAdapter(new StatAdapter(getActivity(), entries, navDelegate));
        recyclerView.setLayoutManager(layoutManager);

        // No drag directions and both horizontal swipe directions, so any sideways swipe deletes.
        final ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int swipeDir) {
                // The adapter position indexes the same list, so it picks out the swiped entry.
                final DBStat stat = entries.get(viewHolder.getAdapterPosition());
                Log.i("Stat " + swipeDir, stat.action());

                if (dbDelegate != null) {
                    // Calls the date form of remove, then drops the swiped entry from the list and
                    // redraws all rows.
                    dbDelegate.remove(stat.date());
                    entries.remove(stat);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        };

        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (navDelegate != null) {
                    navDelegate.goBack();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
