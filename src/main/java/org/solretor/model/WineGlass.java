package org.solretor.model;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

import org.solretor.R;

/**
 * Animation that displays glass icons slowly falling from the top of the parent view.
 * Each instance of this class refers to one glass icon that moves on screen, then fades out
 * and is removed from its parent view
 */
public class WineGlass {

  Random rand = new Random();

  RelativeLayout parentView;
  int size;
  ImageView imageView;

  /**
   * Constructor used to create the glass icon with a random size and position and add it
   * to the parent view
   * @param parentView - layout the glass icon is added to
   */
  public WineGlass(RelativeLayout parentView){
    this.parentView = parentView;

    //Getting the screen display metrics and converting it to DP
    DisplayMetrics metrics = parentView.getContext().getResources().getDisplayMetrics();
    // Screen width in dp, which bounds the random horizontal start below.
    int screen_width_dp = pxToDp(metrics.widthPixels);

    //Setting size of glass icon
    size = rand.nextInt(30) + 10;

    imageView = new ImageView(parentView.getContext());

    //Setting size and random horizontal position of glass icon
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            dpToPx(size), dpToPx(size));
    layoutParams.topMargin = dpToPx(size * -1); //start at just above the top of the screen
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    // The glass is 10 to 39 dp wide. The width must exceed 16 + size dp or nextInt throws. On a
    // 360dp screen with size 20, xPos falls in 16..339.
    int xPos = rand.nextInt(screen_width_dp - 16 - size) + 16; //padding of 16dp for each side
    layoutParams.setMargins(dpToPx(xPos), layoutParams.topMargin, dpToPx(16), 0);

    imageView.setLayoutParams(layoutParams);
    imageView.setImageResource(R.drawable.wine_emoji);

    parentView.addView(imageView);
  }

  /**
   * Starts the glass animation
   */
  public void animateBubble() {

    // speedMod ranges over 0.2 to 0.75. At 0.5 the fall lasts 2500ms and the fade-in 200ms.
    float speedMod = rand.nextFloat() * .55f + .2f;
      //all durations are multiplied by this random factor to vary the speed of the icons animation

    //Sets up moving animation

    int directionXPos;
    if (rand.nextBoolean()) {
      // Sways 10 to 69 dp to the right, or the same amount to the left, of where the icon starts:
      // an ABSOLUTE translation is an offset from the view's own position.
      directionXPos = dpToPx(rand.nextInt(60) + 10);
    } else {
      directionXPos = dpToPx((rand.nextInt(60) + 10) * -1);
    }

    //Vertical end point of the movement, relative to the parent
    float endLocation = rand.nextFloat() * .5f + .25f;
    AlphaAnimation startAnimationObject = new AlphaAnimation(0, 1);
    startAnimationObject.setDuration((long) (400 * speedMod));

    final TranslateAnimation animationObjectX = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
            0, Animation.ABSOLUTE, directionXPos, Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0);
    // The sway reverses forever. Only the fade-out listener below stops it.
    animationObjectX.setRepeatCount(TranslateAnimation.INFINITE);//infinite loop
    animationObjectX.setRepeatMode(Animation.REVERSE);
    animationObjectX.setDuration((long) (1666 * speedMod));

    // Moves linearly from 5% above the parent's top down to endLocation, which is 25% to 75% of
    // the parent height.
    TranslateAnimation animationObjectY = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -.05f,
            Animation.RELATIVE_TO_PARENT, endLocation);
    animationObjectY.setDuration((long) (5000 * speedMod));
    animationObjectY.setInterpolator(new LinearInterpolator());

    AlphaAnimation endAnimationObject = new AlphaAnimation(1, 0);
    endAnimationObject.setDuration((long) (175 * speedMod));
    // The fade-out starts at 95% of the fall time and ends at 4925 * speedMod, just before the
    // fall finishes.
    endAnimationObject.setStartOffset((long) (4750 * speedMod));
    endAnimationObject.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {

        // Runs when the fade-out ends, which is the last visible part of the set.
        animationObjectX.setRepeatCount(0);//stops repeating of animation

        // make sure all animations on this view are cancelled
        imageView.getAnimation().cancel();

        // Removal is posted so the view tree is not changed from inside the animation callback.
        parentView.post(new Runnable() {
          @Override
          public void run() {
            parentView.removeView(imageView); //removes views to reduce memory use after animation ends
            // After this the instance is spent: animateBubble must not be called on it again.
            rand = null;
            parentView = null;
            imageView = null;
            size = 0;
          }
        });
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    //Creating the animation using the above previous animations and then starting it
    // Not shared, so each animation keeps its own interpolator (the fall stays linear).
    AnimationSet animationSet = new AnimationSet(false);
    animationSet.addAnimation(startAnimationObject);
    animationSet.addAnimation(animationObjectX);
    animationSet.addAnimation(animationObjectY);
    animationSet.addAnimation(endAnimationObject);

    imageView.startAnimation(animationSet);
  }

  /**
   * Converts dp to px units by reading the pixel density of the user's device
   * @param dp - dp value to be converted into px
   * @return - value in px
   */
  public static int dpToPx(int dp) {
    // Uses system density and truncates. 16dp at density 2.625 gives 42px.
    return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
  }

  /**
   * Converts px to dp units by reading the pixel density of the user's device
   * @param px - px value to be converted into dp
   * @return - value in dp
   */
  public static int pxToDp(int px) {
    // Truncates. 1080px at density 2.625 gives 411dp.
    return (int) (px / Resources.getSystem().getDisplayMetrics().density);
  }

}
