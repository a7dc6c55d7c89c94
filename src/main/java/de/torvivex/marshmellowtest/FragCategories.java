/*
 * Shows the food categories in a RecyclerView, with a search field in the action bar. Categories
 * load in onCreate through the host's database delegate, which onAttach sets. Typing in the search
 * field swaps in an adapter holding the search results. Emptying the field or closing search
 * restores the full list. Taps on a category are handled by CategoryAdapter through the navigation
 * delegate.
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

import db.DBCategory;
import db.DBDelegate;

import java.util.List;

public class FragCategories extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public static String TAG = FragCategories.class.getName();

    public static FragCategories Instance() {
        FragCategories frag = new FragCategories();
        return frag;
    }

    private List<DBCategory> entries;
    private DBDelegate dbDelegate;
    private NavDelegate navDelegate;
    private RecyclerView recyclerView;

    /**
     * The host must implement DBDelegate and NavDelegate, or attaching throws a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        entries = dbDelegate.categories();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navDelegate != null)
            navDelegate.setBackButtonEnabled(true);
        if (navDelegate != null)
            navDelegate.setPageTitle(getActivity().getString(R.string.category));
        ((MainActivity) getActivity()).loadInterstitial("food");
        // Invalidating the menu makes onPrepareOptionsMenu run again, which empties the search
        // query on every resume.
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Registers this fragment as both the query listener and the close listener of the search view
     * in the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        SearchView sv = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        sv.setOnQueryTextListener(this);
        sv.setOnCloseListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Clears any query left in the search view and submits the empty text.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        ((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search))).setQuery("", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_categories, container, false);
        // Kept in a field because setAdapterWithEntries swaps this view's adapter, so the view
        // must already exist when search callbacks fire.
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler);
        CategoryAdapter adapter = new CategoryAdapter(getActivity(), entries, navDelegate);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Passes the recycler_divider dimension, in pixels, to RecyclerDecorator.
        recyclerView.addItemDecoration(new RecyclerDecorator(getActivity().getResources().getDimensionPixelSize(R.dimen.recycler_divider)));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (navDelegate != null)
                    navDelegate.goBack();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning false leaves submit handling to the SearchView, since filtering already happens on
     * every text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * An empty query shows every category, and any other text shows the delegate's search results
     * for it. Returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        setAdapterWithEntries(TextUtils.isEmpty(newText) ? dbDelegate.categories() : dbDelegate.categorySearch(newText));
        return true;
    }

    /**
     * Restores the full list. Returning false lets the SearchView close as usual.
     */
    @Override
    public boolean onClose() {
        setAdapterWithEntries(dbDelegate.categories());
        return false;
    }

    /**
     * Replaces the stored list and installs a new adapter rather than updating the old one.
     */
    private void setAdapterWithEntries(List<DBCategory> entries) {
        this.entries = entries;
        CategoryAdapter adapter = new CategoryAdapter(getActivity(), entries, navDelegate);
        recyclerView.setAdapter(adapter);
    }
}
