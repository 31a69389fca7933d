/*
 * Asks the player to link a Facebook account, on a white screen with the action bar hidden. The
 * login button calls UserLogic to log in with Facebook, then to link Facebook to the resulting
 * user, and the screen closes when linking succeeds; a login or link error resets the button so it
 * can be tried again. The next button simply closes the screen. onActivityResult forwards results
 * to ParseFacebookUtils so the Facebook sign-in can complete.
 */
package org.solretor.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.devspark.appmsg.AppMsg;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import org.solretor.App;
import org.solretor.R;
import org.solretor.logic.UserLogic;
import org.solretor.model.User;

public class SaveYourProgressActivity extends BaseActivity {

  @InjectView(R.id.login_facebook)
  CircularProgressButton loginFacebookButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_save_progress);
    ButterKnife.inject(this);
    initActionBar();
    initView();
  }

  private void initActionBar() {
    ActionBar bar = getActionBar();
    if (bar != null) {
      bar.hide();
    }
  }

  private void initView() {
    this.getWindow().setBackgroundDrawable(
            new ColorDrawable(Color.WHITE));
    // Indeterminate mode makes setProgress(50) show a spinning in-progress state; setProgress(0)
    // in loginError returns the button to idle.
    loginFacebookButton.setIndeterminateProgressMode(true);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
  }

  @OnClick(R.id.next_button)
  public void nextClicked() {
    finish();
  }

  @OnClick(R.id.login_facebook)
  public void loginFacebookClicked() {
    loginFacebookButton.setProgress(50);
    UserLogic.getInstance().facebookLogin(SaveYourProgressActivity.this,
            new UserLogic.UserLoginListener() {
              @Override
              public void loginSuccessful(ParseUser user) {
                MixpanelAPI mixpanel = App.mixpanel;
                UserLogic.getInstance().linkFacebookToUser(SaveYourProgressActivity.this,
                        mixpanel, (User) user, new UserLogic.UserFacebookLinkListener() {
                          @Override
                          public void linkSuccessful(User updatedUser) {
                            finish();
                          }

                          @Override
                          public void linkError(ParseException exception) {
                            // Link errors reuse the login error path, so they show the same alert
                            // and reset the button.
                            loginError(exception);
                          }
                        });
              }

              @Override
              public void loginError(ParseException exception) {
                // The alert appears only for a non-null exception, but the button is reset either
                // way.
                if (exception != null) {
                  AppMsg.makeText(SaveYourProgressActivity.this, R.string.login_failed,
                          AppMsg.STYLE_ALERT).show();
                }
                loginFacebookButton.setProgress(0);
              }
            });
  }
}
