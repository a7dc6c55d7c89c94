/*
 * Lists all sports from the database in a RecyclerView and narrows them through the action-bar
 * search field. onAttach takes the database, navigation and user delegates from the host, onCreate
 * loads the full list, and onCreateView binds it together with the current user. Each search text
 * change or close of the search queries the database again and installs a new adapter, built with
 * the user as read at that moment. onResume casts the host to MainActivity to load an interstitial
 * and invalidates the menu so the search is reset.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import db.DBDelegate;
import db.DBSport;

import java.util.ArrayList;
import java.util.List;

public class FragSports extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    public static String TAG = FragSports.class.getName();

    private NavDelegate navDelegate;
    private DBDelegate dbDelegate;
    private UserDelegate userDelegate;

    /**
     * Starts empty and is replaced by each load or search.
     */
    private List<DBSport> entries = new ArrayList<>();

    private RecyclerView recyclerView;

    public static FragSports Instance() {
        FragSports frag = new FragSports();

        return frag;
    }

    public FragSports() {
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

        try {
            userDelegate = (UserDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement UserDelegate");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // dbDelegate is set in onAttach, which precedes onCreate; this list is loaded once and
        // reused if the view is created again.
        entries = dbDelegate.sports();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navDelegate != null) {
            navDelegate.setBackButtonEnabled(true);
        }
        if (navDelegate != null) {
            navDelegate.setPageTitle(getActivity().getString(R.string.activities));
        }
        ((MainActivity) getActivity()).loadInterstitial("sports");
        // Forces the menu to be prepared again, which clears the search query.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.frag_sports, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler);

        // The user is fetched when the adapter is built, so a user saved later only reaches
        // adapters built after that.
        final SportAdapter adapter = new SportAdapter(getActivity(), entries, navDelegate, userDelegate.get());
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addItemDecoration(new RecyclerDecorator(getActivity().getResources().getDimensionPixelSize(R.dimen.recycler_divider)));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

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

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // This fragment receives the query and close events of the inflated search view.
        inflater.inflate(R.menu.menu_search, menu);

        SearchView sv = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        sv.setOnQueryTextListener(this);
        sv.setOnCloseListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        SearchView sv = (SearchView) MenuItemCompat.getActionView((menu.findItem(R.id.action_search)));
        // Clearing with submit set to true sends no empty query; a resulting text change reloads
        // all sports.
        sv.setQuery("", true);
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Returning false leaves submission to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Unlike the products screen, the search here is not limited to a category.
        setAdapterWithEntries(TextUtils.isEmpty(newText) ? dbDelegate.sports() : dbDelegate.sportSearch(newText));
        return true;
    }

    @Override
    public boolean onClose() {
        setAdapterWithEntries(dbDelegate.sports());
        // Returning false lets the SearchView clear and close as usual after the full list is
        // restored.
        return false;
    }

    /**
     * Installs a new adapter rather than notifying the old one; recyclerView is only set once
     * onCreateView has run.
     */
    private void setAdapterWithEntries(final List<DBSport> entries) {
        this.entries = entries;
        final SportAdapter adapter = new SportAdapter(getActivity(), entries, navDelegate, userDelegate.get());
        recyclerView.setAdapter(adapter);
    }
}
