package org.solretor;

import android.content.Intent;
import android.os.Bundle;

import org.solretor.activities.BaseActivity;
import org.solretor.activities.LoginActivity;
import org.solretor.activities.MenuFragmentActivity;
import org.solretor.logic.UserLogic;

/**
 * Launcher. Opens the menu for a signed-in user and the login otherwise, then closes.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = UserLogic.getInstance().isLogged() ? MenuFragmentActivity.class : LoginActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
