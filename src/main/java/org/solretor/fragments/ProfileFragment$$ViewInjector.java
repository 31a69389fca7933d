/*
 * Binds the views of a ProfileFragment's inflated layout into the fragment's fields, attaches its
 * click handlers, and later clears those fields. inject looks up each required view in source
 * through the Finder, casts it to the field's type and assigns it. For each button it also
 * attaches a DebouncingOnClickListener that calls the matching fragment method. reset nulls every
 * field that inject set, so it belongs after inject; ProfileFragment reaches it through
 * ButterKnife.reset in onDestroyView.
 */
package org.solretor.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.solretor.R;

/**
 * Implements ButterKnife.Injector for ProfileFragment or any subclass. It writes straight into the
 * fragment's package-private fields, so it has to live in the same package.
 */
public class ProfileFragment$$ViewInjector<T extends org.solretor.fragments.ProfileFragment> implements ButterKnife.Injector<T> {
    /**
     * source is the inflated root view given to ButterKnife.inject. findRequiredView throws,
     * quoting the description text, when an id is missing, so every id named here must exist in
     * fragment_profile.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // The single local view is reused for every lookup. Each castView call gets the same id and
      // description, so a wrong widget type is reported against the right field.
      view = finder.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
      target.headerContainer = finder.castView(view, R.id.header_container, "field 'headerContainer'");
      view = finder.findRequiredView(source, R.id.profile_picture, "field 'profilePicture'");
      target.profilePicture = finder.castView(view, R.id.profile_picture, "field 'profilePicture'");
      view = finder.findRequiredView(source, R.id.user_text, "field 'userText'");
      target.userText = finder.castView(view, R.id.user_text, "field 'userText'");
      view = finder.findRequiredView(source, R.id.points_title, "field 'pointsTitle'");
      target.pointsTitle = finder.castView(view, R.id.points_title, "field 'pointsTitle'");
      view = finder.findRequiredView(source, R.id.points_text, "field 'pointsText'");
      target.pointsText = finder.castView(view, R.id.points_text, "field 'pointsText'");
      view = finder.findRequiredView(source, R.id.expertise_title, "field 'expertiseTitle'");
      target.expertiseTitle = finder.castView(view, R.id.expertise_title, "field 'expertiseTitle'");
      view = finder.findRequiredView(source, R.id.expertise_text, "field 'expertiseText'");
      target.expertiseText = finder.castView(view, R.id.expertise_text, "field 'expertiseText'");
      view = finder.findRequiredView(source, R.id.certifications_title, "field 'certificationsTitle'");
      target.certificationsTitle = finder.castView(view, R.id.certifications_title, "field 'certificationsTitle'");
      view = finder.findRequiredView(source, R.id.certifications_text, "field 'certificationsText'");
      target.certificationsText = finder.castView(view, R.id.certifications_text, "field 'certificationsText'");
      view = finder.findRequiredView(source, R.id.favorite_title, "field 'favoriteTitle'");
      target.favoriteTitle = finder.castView(view, R.id.favorite_title, "field 'favoriteTitle'");
      view = finder.findRequiredView(source, R.id.favorite_text, "field 'favoriteText'");
      target.favoriteText = finder.castView(view, R.id.favorite_text, "field 'favoriteText'");
      // The description names both the field and the click method because this one lookup serves
      // both bindings.
      view = finder.findRequiredView(source, R.id.fb_link_button, "field 'fbLinkButton' and method 'fbLinkClicked'");
      target.fbLinkButton = finder.castView(view, R.id.fb_link_button, "field 'fbLinkButton'");
      // DebouncingOnClickListener ignores a click that comes right after another one, so a double
      // tap calls fbLinkClicked once. The View argument is never read.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.fbLinkClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.logout_button, "field 'logoutButton' and method 'logoutClicked'");
      target.logoutButton = finder.castView(view, R.id.logout_button, "field 'logoutButton'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logoutClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.favorite_wine_button, "field 'favoriteWineButton' and method 'favoriteWineClicked'");
      target.favoriteWineButton = finder.castView(view, R.id.favorite_wine_button, "field 'favoriteWineButton'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.favoriteWineClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.certifications_button, "field 'certificationsButton' and method 'certificationsClicked'");
      target.certificationsButton = finder.castView(view, R.id.certifications_button, "field 'certificationsButton'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.certificationsClicked();
        }
      });
      // swe_button has no field of its own, only a click binding. Both are looked up again for
      // the buttons list below.
      view = finder.findRequiredView(source, R.id.user_button, "field 'userButton' and method 'userNameClicked'");
      target.userButton = finder.castView(view, R.id.user_button, "field 'userButton'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.userNameClicked();
        }
      });
      // Because no field takes this view, it is not cast here. A widget of the wrong type is only
      // caught when the list below asks for a Button.
      view = finder.findRequiredView(source, R.id.swe_button, "method 'sweClicked'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sweClicked();
        }
      });
      // The list order is user, swe, fb link, logout, favorite wine, certifications, the same as
      // the @InjectViews annotation. ButterKnife.apply in initView walks the list in this order.
      target.buttons = ButterKnife.Finder.listOf(
          finder.<Button>findRequiredView(source, R.id.user_button, "field 'buttons'"),
          finder.<Button>findRequiredView(source, R.id.swe_button, "field 'buttons'"),
          finder.<Button>findRequiredView(source, R.id.fb_link_button, "field 'buttons'"),
          finder.<Button>findRequiredView(source, R.id.logout_button, "field 'buttons'"),
          finder.<Button>findRequiredView(source, R.id.favorite_wine_button, "field 'buttons'"),
          finder.<Button>findRequiredView(source, R.id.certifications_button, "field 'buttons'")
      );
    }

    /**
     * Nulls the same seventeen fields that inject assigns, so the fragment holds no references to
     * a destroyed view hierarchy. The click listeners set above are not touched.
     */
    @Override public void reset(T target) {
      target.headerContainer = null;
      target.profilePicture = null;
      target.userText = null;
      target.pointsTitle = null;
      target.pointsText = null;
      target.expertiseTitle = null;
      target.expertiseText = null;
      target.certificationsTitle = null;
      target.certificationsText = null;
      target.favoriteTitle = null;
      target.favoriteText = null;
      target.fbLinkButton = null;
      target.logoutButton = null;
      target.favoriteWineButton = null;
      target.certificationsButton = null;
      target.userButton = null;
      target.buttons = null;
    }
  }
