/*
 * Lets the user choose a job category and a location used for sorting, and keeps both in a private
 * preferences file. On open it reads the stored "field" and "location" values back into the
 * spinner and the text box. On save it writes the current choices and opens MainActivity.
 */
package com.garsalor.abhin.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class Settings extends AppCompatActivity {
    /**
     * Name of the preferences file that holds the sort settings; any screen that reads these
     * settings has to open the same name.
     */
    private static final String SHARED_PREF_SORT = "settings_pref";

    SharedPreferences sharedPreferences_sort;
    SharedPreferences.Editor editor_sort;

    String field,loc,salary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        sharedPreferences_sort = getSharedPreferences(SHARED_PREF_SORT, Context.MODE_PRIVATE);
        editor_sort = sharedPreferences_sort.edit();

        final Spinner categorySpinner = findViewById(R.id.spinCategory);
        final EditText locationInput = findViewById(R.id.locationEdit);

        // Maps the stored category string to a spinner index, so these indices assume the spinner
        // lists its entries in this order. Any other value, including the " " default when nothing
        // has been saved yet, selects index 0.
        if(sharedPreferences_sort.getString("field", " ").equals("Sales-Marketing"))
            categorySpinner.setSelection(1);
        else if (sharedPreferences_sort.getString("field", " ").equals("Finance"))
            categorySpinner.setSelection(2);
        else if(sharedPreferences_sort.getString("field", " ").equals("HR"))
            categorySpinner.setSelection(3);
        else if(sharedPreferences_sort.getString("field", " ").equals("Analytics"))
            categorySpinner.setSelection(4);
        else if(sharedPreferences_sort.getString("field", " ").equals("Operations"))
            categorySpinner.setSelection(5);
        else
            categorySpinner.setSelection(0);

        // With nothing saved yet, the box is filled with the single-space default.
        locationInput.setText(sharedPreferences_sort.getString("location", " "));

        Button saveSort = findViewById(R.id.saveSort);

        saveSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                field = categorySpinner.getSelectedItem().toString();
                // The location is lowercased and trimmed before it is stored, so " New York " is
                // saved as "new york".
                loc = locationInput.getText().toString().toLowerCase().trim();

                editor_sort.putString("field",field);
                editor_sort.putString("location", loc);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the next screen already sees the new values.
                editor_sort.apply();

                Toast.makeText(Settings.this,"Sort Settings Saved", Toast.LENGTH_LONG).show();
                // MainActivity is started on top of this screen, which is not finished.
                Intent it = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(it);
            }
        });

    }
}
