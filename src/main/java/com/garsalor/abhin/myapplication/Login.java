package com.garsalor.abhin.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sign-in screen. Stores the user's "email" and "username" in "sharedPref", which every other
 * screen reads, then opens MainActivity.
 */
public class Login extends AppCompatActivity {
    private static final String SHARED_PREF = "sharedPref";
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);

        final EditText emailEdit = findViewById(R.id.loginEmail);
        final EditText nameEdit = findViewById(R.id.loginName);
        Button login = findViewById(R.id.btnLogin);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts store the user id lowercased, so the email is kept lowercased for the
                // author's own delete button and profile to match.
                String email = emailEdit.getText().toString().trim().toLowerCase();
                if (email.equals("")) {
                    Toast.makeText(Login.this, "Please enter your email", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("email", email);
                editor.putString("username", nameEdit.getText().toString().trim());
                editor.commit();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
    }
}
