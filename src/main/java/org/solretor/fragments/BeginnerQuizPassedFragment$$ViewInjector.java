/*
 * Binds BeginnerQuizPassedFragment's title, text and keep-going button from the source by resource
 * id, casting each to its field type. Clicks on the button go to keepGoingClicked. reset nulls the
 * three fields but leaves the listener on the button.
 */
package org.solretor.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BeginnerQuizPassedFragment$$ViewInjector<T extends org.solretor.fragments.BeginnerQuizPassedFragment>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    target.passedTitle = finder.castView(finder.findRequiredView(source, 2131492962, "field 'passedTitle'"), 2131492962, "field 'passedTitle'");
    target.passedText = finder.castView(finder.findRequiredView(source, 2131492963, "field 'passedText'"), 2131492963, "field 'passedText'");
    // One lookup serves both the field and the click method, so the error text names both.
    View view = finder.findRequiredView(source, 2131492988, "field 'keepGoing' and method 'keepGoingClicked'");
    target.keepGoing = finder.castView(view, 2131492988, "field 'keepGoing'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.keepGoingClicked();
      }
    });
  }
  
  @Override
  public void reset(T target)
  {
    target.passedTitle = null;
    target.passedText = null;
    target.keepGoing = null;
  }
}
