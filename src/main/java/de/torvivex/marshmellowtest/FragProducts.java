/*
 * Shows the products of one category in a list and narrows them through a search field in the
 * action bar. Instance packs the category id and name into the arguments, onAttach takes the
 * database and navigation delegates from the host context, and onCreate reads the arguments and
 * loads the first list that onCreateView binds to a RecyclerView. Each change of the search text,
 * and each close of the search, fetches a fresh list from the database delegate and swaps in a new
 * adapter. The host must implement both delegates and be a MainActivity, since onResume casts it
 * to call loadInterstitial.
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
import db.DBProduct;

import java.util.ArrayList;
import java.util.List;

public class FragProducts extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    public static String TAG = FragProducts.class.getName();

    /**
     * Category that scopes the initial load, every search and the reload on close; stays 0 when
     * the fragment has no arguments.
     */
    private int catId;
    private String catName;
    /**
     * Starts empty, so onCreateView has a list to bind even without arguments; it is replaced on
     * each search.
     */
    private List<DBProduct> entries = new ArrayList<>();

    private RecyclerView recyclerView;

    private NavDelegate navDelegate;
    private DBDelegate dbDelegate;

    /**
     * Use this instead of the constructor, because the arguments bundle survives re-creation of
     * the fragment and onCreate reads both keys back from it.
     */
    public static FragProducts Instance(final int catId, final String catName) {
        FragProducts frag = new FragProducts();
        final Bundle arguments = new Bundle();
        arguments.putInt("catId", catId);
        arguments.putString("catName", catName);
        frag.setArguments(arguments);

        return frag;
    }

    /**
     * The framework needs an empty public constructor to re-create the fragment, so all state must
     * come from the arguments.
     */
    public FragProducts() {
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // onAttach runs before onCreate, so both delegates are set by the time onCreate queries
        // the database.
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
        // Without this flag the fragment gets no options-menu callbacks, so no search field and no
        // home handling.
        setHasOptionsMenu(true);

        final Bundle args = getArguments();
        if (args != null) {
            catId = args.getInt("catId");
            catName = args.getString("catName");
            // With no arguments this query is skipped and the empty initial list is shown.
            entries = dbDelegate.products(catId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navDelegate != null) {
            navDelegate.setBackButtonEnabled(true);
        }
        if (navDelegate != null) {
            navDelegate.setPageTitle(catName);
        }
        ((MainActivity) getActivity()).loadInterstitial("food");
        // Invalidating the menu makes it be prepared again, so onPrepareOptionsMenu clears the
        // search each time the screen resumes.
        getActivity().supportInvalidateOptionsMenu();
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
        // The empty query is not submitted. Any resulting text change takes the empty branch of
        // onQueryTextChange, which loads all products of the category.
        sv.setQuery("", true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.frag_products, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler);

        // The adapter starts with the list loaded in onCreate; later searches build a new adapter
        // instead of editing this one.
        final ProductAdapter adapter = new ProductAdapter(getActivity(), entries, navDelegate, dbDelegate);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addItemDecoration(new RecyclerDecorator(getActivity().getResources().getDimensionPixelSize(R.dimen.recycler_divider)));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow goes back through the delegate; after the break the base class result
            // is still returned.
            case android.R.id.home:
                if (navDelegate != null) {
                    navDelegate.goBack();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Returning false leaves submission to the SearchView's default handling, since filtering
        // already happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Empty text restores the category's products; a search stays within this category.
        setAdapterWithEntries(TextUtils.isEmpty(newText) ? dbDelegate.products(catId) : dbDelegate.productSearch(newText, catId));
        // True marks the change as handled.
        return true;
    }

    @Override
    public boolean onClose() {
        setAdapterWithEntries(dbDelegate.products(catId));
        // Returning false lets the SearchView go on with its own clearing and closing after the
        // full category list is restored.
        return false;
    }

    /**
     * Installs a new adapter rather than notifying the old one; it reads recyclerView, which is
     * only set once onCreateView has run.
     */
    private void setAdapterWithEntries(final List<DBProduct> entries) {
        this.entries = entries;
        final ProductAdapter adapter = new ProductAdapter(getActivity(), entries, navDelegate, dbDelegate);
        recyclerView.setAdapter(adapter);
    }
}
