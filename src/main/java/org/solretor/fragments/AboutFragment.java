/*
 * Shows the about screen. It inflates the layout, binds views, makes the action bar title visible
 * through the hosting activity and applies one font to every listed text view. Each certification
 * button opens a web page in the in-app web display activity, and the society button does the same
 * and also logs an analytics event. The email and call buttons log an event, then hand off to an
 * external app, and show an alert if that launch fails.
 */
package org.solretor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.devspark.appmsg.AppMsg;

import io.nlopez.toolkit.utils.Intents;

import java.util.List;

import org.solretor.App;
import org.solretor.R;
import org.solretor.activities.WebDisplayActivity;
import org.solretor.helpers.FontHelper;
import org.solretor.helpers.MenuFragmentListener;

public class AboutFragment extends BaseFragment {

    //region Local variables
    @InjectViews({R.id.about_title, R.id.about_text, R.id.about_certifications, R.id.certified_hospitality_button,
            R.id.certified_spirits_specialist_button, R.id.certified_wine_educator_button, R.id.certified_wine_specialist_button,
            R.id.certified_spirits_educator_button, R.id.swe_button, R.id.email_button, R.id.call_button})
    List<TextView> textViews;

    private MenuFragmentListener menuFragmentListener;
    //endregion

    //region LifeCycle
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.inject(this, view);
        initView();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails with a ClassCastException if the activity does not implement MenuFragmentListener.
        // onAttach runs before onCreateView, so initView can rely on this field.
        menuFragmentListener = (MenuFragmentListener) activity;
    }

    //endregion

    private void initView() {
        menuFragmentListener.setActionBarTitleVisible(true);
        //set Font Montserrat
        ButterKnife.apply(textViews, new ButterKnife.Setter<TextView, Typeface>() {
            @Override
            public void set(TextView view, Typeface value, int index) {
                view.setTypeface(value);
            }
        }, FontHelper.getFont(getActivity(), "Montserrat-Regular"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound list when the view goes away; a later onCreateView binds it again.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.swe_button)
    public void sweClicked() {
        launchWebDisplay("http://www.wine-society.example/");
        App.registerEventToMixpanel("About - Society of Wine Educators", null);
    }

    @OnClick(R.id.email_button)
    public void emailClicked() {
        // Logged before the activity check, so the event is recorded even when no intent is
        // started.
        App.registerEventToMixpanel("About - Email", null);

        if (getActivity() != null) {
            try {
                // ACTION_SENDTO with mailto data lets only email apps handle it. If none is
                // installed, startActivity throws, and the catch below reports it.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_email_subject));
                emailIntent.setData(Uri.parse("mailto:contact@wine-society.example"));
                emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_email_text));
                startActivity(emailIntent);
            } catch (Exception e) {
                // The fragment may be detached by the time the launch fails, so the alert is shown
                // only while it is added.
                if (isAdded()) {
                    AppMsg.makeText(getActivity(), R.string.error_action, AppMsg.STYLE_ALERT).show();
                }
            }
        }
    }

    @OnClick(R.id.call_button)
    public void callClicked() {
        App.registerEventToMixpanel("About - Call", null);

        if (getActivity() != null) {
            try {
                // The dialer intent only pre-fills the number and does not place the call; a
                // failure to launch is reported the same way as for email.
                startActivity(Intents.newDialerIntent(getActivity(), "5555550100"));
            } catch (Exception e) {
                if (isAdded()) {
                    AppMsg.makeText(getActivity(), R.string.error_action, AppMsg.STYLE_ALERT).show();
                }
            }
        }
    }

    @OnClick(R.id.certified_wine_specialist_button)
    public void wineSpecialistClicked() {
        launchWebDisplay("http://www.wine-society.example/index.php/certified-specialist-of-wine");
    }

    @OnClick(R.id.certified_wine_educator_button)
    public void wineEducatorClicked() {
        launchWebDisplay("http://www.wine-society.example/index.php/certified-wine-educator");
    }

    @OnClick(R.id.certified_spirits_specialist_button)
    public void spiritsSpecialistClicked() {
        launchWebDisplay("http://www.wine-society.example/index.php/certified-specialist-of-spirits");
    }

    @OnClick(R.id.certified_hospitality_button)
    public void hospitalityClicked() {
        launchWebDisplay("http://www.wine-society.example/index.php/hospitalitybeverage-specialist");
    }

    @OnClick(R.id.certified_spirits_educator_button)
    public void spiritsEducatorClicked() {
        launchWebDisplay("http://www.wine-society.example/index.php/certified-spirits-educator");
    }

    /**
     * Does nothing while detached. Otherwise it records an "Open website" event tagged "about",
     * then opens the URL inside the app.
     */
    private void launchWebDisplay(String url) {
        if (getActivity() != null) {
            trackOpenWebsite(url, "about");
            Intent intent = WebDisplayActivity.buildIntent(getActivity(), url);
            startActivity(intent);
        }
    }
}
