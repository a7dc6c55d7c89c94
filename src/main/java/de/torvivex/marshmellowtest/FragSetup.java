/*
 * Lets the user pick a gender with a toggle button and a body weight from a spinner, and stores
 * the pair through the host's UserDelegate. onCreate reads the stored user once, onCreateView
 * presets both controls and the pending fields newGender and newWeight from it, and the click and
 * selection listeners keep those fields current. onResume and onPause each write a new User built
 * from the pending fields, so leaving the screen saves the last choice. Spinner positions map to
 * weights in steps of 5 kg starting at 50.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.ArrayList;

public class FragSetup extends Fragment {

    public static String TAG = FragSetup.class.getName();

    private NavDelegate navDelegate;
    private UserDelegate userDelegate;
    private User currentUser;

    /**
     * Pending choices, defaulting to male and 50 kg when no user is stored; onResume and onPause
     * save whatever they hold.
     */
    private Gender newGender = Gender.MALE;
    private int newWeight = 50;

    public static FragSetup Instance() {
        FragSetup frag = new FragSetup();

        return frag;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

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
        // Needed so that onPrepareOptionsMenu is called and can hide the setup action.
        setHasOptionsMenu(true);

        if (userDelegate != null) {
            // Read once; onCreateView presets both controls from this snapshot.
            currentUser = userDelegate.get();
        } else {
            currentUser = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navDelegate != null) {
            navDelegate.setBackButtonEnabled(true);
        }
        if (navDelegate != null) {
            navDelegate.setPageTitle(getActivity().getString(R.string.setup));
        }

        if (userDelegate!=null){
            // At this point the pending fields hold the stored user's values or the defaults, so
            // with no stored user this saves male, 50 kg.
            userDelegate.set(new User(newGender, newWeight));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (userDelegate!=null){
            Log.i("New User Created", "Gender : " + newGender.name() + " / Weight : " + newWeight);
            // Saves the latest toggle and spinner choice when the screen is left.
            userDelegate.set(new User(newGender, newWeight));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.frag_setup, container, false);

        final ImageButton genderSelection = (ImageButton) root.findViewById(R.id.toggleGender);
        if (currentUser != null) {
            // The button's selected state stands for female, and the pending gender is derived
            // from it so the two agree.
            genderSelection.setSelected(currentUser.gender() == Gender.FEMALE);
            newGender = genderSelection.isSelected() ? Gender.FEMALE : Gender.MALE;
            // The spinner reports its preset position only after layout, which follows onResume.
            newWeight = currentUser.weight();
        }

        genderSelection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Each click flips the state, and the pending gender follows it.
                genderSelection.setSelected(!genderSelection.isSelected());
                newGender = genderSelection.isSelected() ? Gender.FEMALE : Gender.MALE;
                Log.i("newGender", "" + newGender.name());
            }
        });

        final Spinner spinner = (Spinner) root.findViewById(R.id.spinnerWeight);
        setSpinner(spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Turns the position back into kilograms, e.g. position 4 gives 70.
                newWeight = toWeight(position);
                Log.i("NewWeight", "" + newWeight);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        // The listener is already attached, so the selection it later reports updates newWeight; a
        // stored 72 kg gives (72 - 50) / 5 = 4, which reads back as 70 kg.
        spinner.setSelection(currentUser != null ? fromWeight(currentUser.weight()) : 0);

        return root;
    }

    private int toWeight(final int i) {
        // Position to kilograms: 0 gives 50 and 30 gives 200.
        return 50 + i * 5;
    }

    private int fromWeight(final int weight) {
        // Inverse of toWeight by integer division, so for weights of 50 or more a value between
        // steps lands on the lower entry, e.g. 74 gives 4.
        return (weight - 50) / 5;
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
    public void onPrepareOptionsMenu(final Menu menu) {
        // The null check covers a menu that does not contain the setup action; otherwise the
        // action that opens this screen is hidden while it is shown.
        final MenuItem setup = menu.findItem(R.id.action_setup);
        if (setup != null) {
            setup.setVisible(false);
        }
    }

    private void setSpinner(final Spinner spinner) {
        final ArrayList<String> list = new ArrayList<>();

        // 31 entries from 50 kg to 200 kg, so each list index is the position toWeight converts.
        for (int i = 0; i <= 30; i++) {
            list.add(toWeight(i) + " kg");
        }

        // The arrow layout is used for the closed spinner and the plain layout for its dropdown
        // rows.
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinnerlayout_setup_arrow, R.id.text, list);
        dataAdapter.setDropDownViewResource(R.layout.spinnerlayout_setup);
        spinner.setAdapter(dataAdapter);
    }

}
