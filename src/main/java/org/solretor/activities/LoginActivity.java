/*
 * Offers login with Facebook or as an anonymous user and opens the main menu once a user exists. A
 * click shows progress on the clicked button, hides the other one so only one login runs, and
 * starts the login through UserLogic; on failure both buttons are restored. The Facebook path also
 * links Facebook data to the user and needs onActivityResult to pass the result to
 * ParseFacebookUtils. The anonymous path ties the analytics identity to the new user id. Both
 * successes end in launchQuizMenu, which closes this screen.
 */
package org.solretor.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.devspark.appmsg.AppMsg;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import org.json.JSONException;
import org.json.JSONObject;
import org.solretor.App;
import org.solretor.R;
import org.solretor.logic.UserLogic;
import org.solretor.model.User;

/**
 * Activity for login or sign up.
 */
public class LoginActivity extends BaseActivity {

  /**
   * Bound by ButterKnife.inject in onCreate, which must run before initView sets their progress
   * mode.
   */
  @InjectView(R.id.login_facebook) CircularProgressButton loginFacebookButton;
  @InjectView(R.id.login_anonymously)
  CircularProgressButton loginAnonymouslyButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_x);
    ButterKnife.inject(this);

    initActionBar();
    initView();
  }

  /**
   * Initialize action bar.
   */
  private void initActionBar() {
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
  }

  /**
   * Initialize view.
   */
  private void initView() {
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    // In indeterminate mode, a progress of 50 set on click shows a spinning indicator, and 0
    // returns the button to idle.
    loginFacebookButton.setIndeterminateProgressMode(true);
    loginAnonymouslyButton.setIndeterminateProgressMode(true);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The Facebook login result arrives here, and forwarding it to ParseFacebookUtils is what lets
    // the pending facebookLogin callback complete.
    ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
  }

  @OnClick(R.id.login_facebook) public void loginFacebookClicked() {
    loginFacebookButton.setProgress(50);
    loginAnonymouslyButton.setVisibility(View.GONE);

    UserLogic.getInstance()
      .facebookLogin(this, new UserLogic.UserLoginListener() {
        @Override public void loginSuccessful(final ParseUser user) {
          //track login with facebook
          final MixpanelAPI mixpanel = App.mixpanel;
          mixpanel.track("Login with facebook");

          //update user's facebook data
          UserLogic.getInstance()
            .linkFacebookToUser(LoginActivity.this, mixpanel, (User) user,
              new UserLogic.UserFacebookLinkListener() {
                @Override public void linkSuccessful(User user) {
                  launchQuizMenu();
                }

                @Override public void linkError(ParseException exception) {
                  // A linking failure goes through the outer loginError, so it shows the alert and
                  // resets the buttons just like a failed login.
                  loginError(exception);
                }
              });
        }

        @Override public void loginError(ParseException exception) {
          // A null exception skips the alert but still restores both buttons.
          if (exception != null) {
            AppMsg.makeText(LoginActivity.this, R.string.login_failed,
              AppMsg.STYLE_ALERT).show();
          }
          loginFacebookButton.setProgress(0);
          loginAnonymouslyButton.setVisibility(View.VISIBLE);
        }
      });
  }

  @OnClick(R.id.login_anonymously) public void loginAnonymouslyClicked() {
    loginAnonymouslyButton.setProgress(50);
    loginFacebookButton.setVisibility(View.GONE);
    UserLogic.getInstance().anonymousLogin(new UserLogic.UserLoginListener() {
      @Override public void loginSuccessful(final ParseUser user) {

        //track skip login
        final MixpanelAPI mixpanel = App.mixpanel;

        //we identify the user with the new parse id to track all together
        mixpanel.alias(user.getObjectId(), mixpanel.getDistinctId());
        mixpanel.identify(user.getObjectId());

        //start tracking user
        mixpanel.getPeople().identify(user.getObjectId());
        mixpanel.getPeople().joinExperimentIfAvailable();

        try {
          // Stores the Parse object id as a profile property; a JSONException only skips this
          // property, and the login still proceeds.
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("parse_object_id", user.getObjectId());
          mixpanel.getPeople().set(jsonObject);
        } catch (JSONException e) {
          e.printStackTrace();
        }

        mixpanel.track("Skip login");

        launchQuizMenu();
      }

      // Unlike the Facebook path, this shows the alert for any error, including a null exception.
      @Override public void loginError(ParseException exception) {
        AppMsg.makeText(LoginActivity.this, R.string.login_failed,
          AppMsg.STYLE_ALERT).show();
        loginAnonymouslyButton.setProgress(0);
        loginFacebookButton.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Launch the {@link MenuFragmentActivity} and finalize the login activity.
   */
  private void launchQuizMenu() {
    // finish removes the login screen, so going back from the menu does not return here.
    startActivity(new Intent(this, MenuFragmentActivity.class));
    finish();
  }

}
