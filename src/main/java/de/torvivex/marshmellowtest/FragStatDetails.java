/*
 * Shows the stat entries recorded for one date and deletes an entry when its row is swiped left or
 * right. The date travels in the arguments bundle and is read in onCreateView, which also queries
 * dbDelegate.statDetails and binds the result to an EmptyViewRecycler given the layout's
 * emptyView. A swipe removes the entry from the database and from the list the adapter was given,
 * then redraws the rows. onResume uses the date as page title, which works because onCreateView
 * runs before it, and casts the host to MainActivity for the interstitial calls.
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

public class FragStatDetails extends Fragment {

    public static String TAG = FragStatDetails.class.getName();

    /**
     * Set in onCreateView from the arguments and used as the page title in onResume.
     */
    private String date;

    private NavDelegate navDelegate;
    private DBDelegate dbDelegate;

    /**
     * Use this instead of the constructor so the date survives re-creation in the arguments
     * bundle.
     */
    public static FragStatDetails Instance(final String date) {
        FragStatDetails frag = new FragStatDetails();
        final Bundle arguments = new Bundle();
        arguments.putString("date", date);
        frag.setArguments(arguments);

        return frag;
    }

    public FragStatDetails() {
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
            navDelegate.setPageTitle(date);
        }

        // The interstitial is loaded only when showInterstitial for the same key returns true.
        if (((MainActivity) getActivity()).showInterstitial("stat")) {
            ((MainActivity) getActivity()).loadInterstitial("stat");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.frag_stats, container, false);

        final EmptyViewRecycler recyclerView = (EmptyViewRecycler) root.findViewById(R.id.recycler);

        recyclerView.setEmptyView(root.findViewById(R.id.emptyView));

        // getArguments must be non-null here, so the fragment has to be created through Instance.
        date = getArguments().getString("date");

        // This same list object is handed to the adapter and edited by the swipe callback below.
        final List<DBStat> entries = dbDelegate.statDetails(date);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addItemDecoration(new RecyclerDecorator(getActivity().getResources().getDimensionPixelSize(R.dimen.recycler_divider)));
        recyclerView.setAdapter(new StatDetailAdapter(getActivity(), entries, navDelegate));
        recyclerView.setLayoutManager(layoutManager);

        // No drag directions and both horizontal swipe directions, so any sideways swipe deletes.
        final ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
                // Reordering is disabled, so no move is ever accepted.
                return false;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int swipeDir) {
                // The adapter position indexes the same list, so it picks out the swiped entry.
                final DBStat stat = entries.get(viewHolder.getAdapterPosition());
                Log.i("Stat " + swipeDir, stat.action());

                if (dbDelegate != null) {
                    // The database row is removed first, then the in-memory entry, and the whole
                    // list is redrawn.
                    dbDelegate.remove(stat);
                    entries.remove(stat);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        };

        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        // Without attaching, swipes on the rows would have no effect.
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
