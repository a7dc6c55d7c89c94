/*
 * Lets the user log a portion of a food product as calories. The product id travels in the
 * fragment arguments. onCreate loads the product through the host's database delegate, which
 * onAttach must set first. onCreateView fills a spinner with portion sizes derived from the
 * product's unit and shows the calories for the selected portion. Add stores a stat dated today,
 * may show an interstitial, and navigates back.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import db.DBDelegate;
import db.DBProduct;
import db.DBStat;
import db.DBUnit;

import java.util.ArrayList;

public class FragAddCalories extends Fragment {
    public static String TAG = FragAddCalories.class.getName();

    /**
     * Puts the product id in the arguments, so onCreate can load the product again when the
     * fragment is recreated.
     */
    public static FragAddCalories Instance(int productId) {
        FragAddCalories frag = new FragAddCalories();
        Bundle arguments = new Bundle();
        arguments.putInt("productId", productId);

        frag.setArguments(arguments);
        return frag;
    }

    private DBProduct product;
    private DBDelegate dbDelegate;
    private NavDelegate navDelegate;

    /**
     * The host must implement both DBDelegate and NavDelegate. Otherwise attaching throws a
     * ClassCastException naming the missing interface.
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
        Bundle args = getArguments();
        // Without arguments, product stays null, so onCreateView sets no values and wires no
        // listeners.
        if (args != null) {
            int productId = args.getInt("productId");
            product = dbDelegate.product(productId);
        }
    }

    /**
     * On every resume, enables the back button, titles the page with the product name, and starts
     * loading the food interstitial before Add can try to show it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (navDelegate != null)
            navDelegate.setBackButtonEnabled(true);
        if (navDelegate != null)
            navDelegate.setPageTitle(product.product());
        ((MainActivity) getActivity()).loadInterstitial("food");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_addcalories, container, false);
        final TextView txtValue = (TextView) root.findViewById(R.id.txtValue);
        Button btnAdd = (Button) root.findViewById(R.id.btnAdd);
        final Spinner spinner = (Spinner) root.findViewById(R.id.spinner);
        // All displayed values and the Add action depend on the product loaded in onCreate.
        if (product != null) {
            txtValue.setText(String.valueOf(product.calories()));
            DBUnit unit = dbDelegate.unit(product.unit());
            setSpinner(spinner, unit);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the half portion, and position n is n units. The result is
                    // shown as calories for that portion.
                    txtValue.setText(" = " + calcCals(position, product.calories()) + " kcal");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Preselects index 1, a single unit, whose calories equal the product's base value.
            spinner.setSelection(1, true);
            final DateConverter convert = new DateConverter();
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores a stat with id 0, today's date string, the calories of the selected
                    // portion, the product name, and the spinner label as the amount text.
                    if (dbDelegate != null)
                        dbDelegate.add(new DBStat(0, convert.getDateString(), calcCals(spinner.getSelectedItemPosition(), product.calories()), product.product(), spinner.getSelectedItem().toString()));

                    // When showInterstitial returns true, another food interstitial is requested
                    // for a later add.
                    if (((MainActivity) getActivity()).showInterstitial("food"))
                        ((MainActivity) getActivity()).loadInterstitial("food");
                    if (navDelegate != null)
                        navDelegate.goBack();
                }
            });
        }
        return root;
    }

    /**
     * Uses the spinner position as the multiplier, with 0 meaning one half. For basecal 250,
     * position 0 gives (int)(250*0.5)=125 and position 3 gives 750. The cast to int truncates any
     * fraction.
     */
    private int calcCals(float amount, int basecal) {
        return (int) (basecal * (amount == 0 ? 0.5f : amount));
    }

    /**
     * Removes every digit from the unit text, so "100g" becomes "g".
     */
    private String unitName(DBUnit unit) {
        return unit.value().replaceAll("\\d","");
    }

    /**
     * Keeps only the digits, so "100g" gives 100. With no digits, or a number too large for an
     * int, parseInt throws and the base stays 1.
     */
    private int unitBase(DBUnit unit) {
        String numberString = unit.value().replaceAll("\\D+","");
        int number = 1;
        try {
            number = Integer.parseInt(numberString);
        } catch (NumberFormatException e) {

        }
        return number;
    }

    /**
     * Builds 31 labels. Index 0 is half a unit and index i is i times the unit base, matching the
     * multiplier calcCals applies to each position.
     */
    private void setSpinner(Spinner spinner, DBUnit unit) {
        ArrayList<String> list = new ArrayList<String>();
        String half;
        String unitName = unitName(unit);
        int unitBase = unitBase(unit);

        // A base of 1 shows the half as a fraction. A larger base shows a float, so unit "100g"
        // gives "50.0 g".
        if (unitBase == 1)
            half = "1/2 " + unitName;
        else
            half = 0.5f * unitBase + " " + unitName;
        list.add(half);
        // Adds entries 1 to 30. For "100g" these run "100 g", "200 g", up to "3000 g".
        for (int i = 1; i <= 30; i++) {
            list.add(String.valueOf(i * unitBase) + " " + unitName);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinnerlayout_foods_arrow, R.id.text, list);
        dataAdapter.setDropDownViewResource(R.layout.spinnerlayout_foods);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * The home button navigates back. The call still falls through to the superclass, and its
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.e("Back BUtton", "pressed");
                if (navDelegate != null)
                    navDelegate.goBack();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
