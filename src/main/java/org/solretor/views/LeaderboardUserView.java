/*
 * One leaderboard row that shows a User's full name, total score and round avatar, and reports
 * taps through the adapter's item actions. The bindable base inflates view_leaderboard_user, then
 * onViewInflated binds the child views. bind runs for each user shown and sets every field it
 * touches, so a reused row keeps nothing from its previous user. The signed-in user gets a bold
 * name and a separate click action.
 */
package org.solretor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.base.Strings;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import io.nlopez.smartadapters.views.BindableLinearLayout;

import org.solretor.R;
import org.solretor.helpers.CircleImageTransformation;
import org.solretor.helpers.FontHelper;
import org.solretor.logic.UserLogic;
import org.solretor.model.User;

public class LeaderboardUserView extends BindableLinearLayout<User> {

    /**
     * Action codes passed to notifyItemAction: USER_CLICKED for another user's row, SELF_CLICKED
     * for the current user's own row.
     */
    public static final int USER_CLICKED = 1024;
    public static final int SELF_CLICKED = 1025;

    @InjectView(R.id.user_avatar) ImageView userAvatar;
    @InjectView(R.id.user_name) TextView userName;
    @InjectView(R.id.user_points) TextView userPoints;

    public LeaderboardUserView(Context context) {
        super(context);
    }

    @Override
    public int getOrientation() {
        return VERTICAL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_leaderboard_user;
    }

    @Override
    public void onViewInflated() {
        ButterKnife.inject(this);
        userPoints.setTypeface(FontHelper.getFont(getContext(),"Montserrat-Regular"));
    }

    @Override
    public void bind(final User user) {
        userName.setText(user.getFullName());
        userPoints.setText(Phrase.from(this, R.string.profile_points_format).put("points", user.getTotalScore()).format());
        // Stays null when the user has no profile photo, which sends the row to the default avatar
        // branch.
        String url = null;
        if (user.getProfilePhoto() != null) {
            url = user.getProfilePhoto().getUrl();
        }
        if (!Strings.isNullOrEmpty(url)) {
            // The placeholder shows the default avatar while the photo loads, and the
            // transformation crops the loaded image to a circle.
            Picasso.with(getContext())
                    .load(url)
                    .transform(new CircleImageTransformation())
                    .placeholder(R.drawable.default_avatar)
                    .into(userAvatar);
        } else {
            // Setting the image here also replaces an avatar left over from an earlier bind.
            userAvatar.setImageResource(R.drawable.default_avatar);
        }
        // This is a reference comparison, so only the same User instance that currentUser returns
        // counts as the signed-in user, not an equal copy.
        if(user == UserLogic.getInstance().currentUser()){
            userName.setTypeface(FontHelper.getFont(getContext(),"Montserrat-Regular"),Typeface.BOLD);
        }
        else{
            userName.setTypeface(FontHelper.getFont(getContext(),"Montserrat-Regular"),Typeface.NORMAL);
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the item bound at click time against the current user, using the same
                // reference rule as the typeface choice above.
                if (getItem() == UserLogic.getInstance().currentUser()) {
                    notifyItemAction(SELF_CLICKED);
                } else {
                    notifyItemAction(USER_CLICKED);
                }
            }
        });
    }
}
