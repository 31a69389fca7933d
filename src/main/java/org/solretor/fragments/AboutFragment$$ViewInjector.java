/*
 * Binds AboutFragment's views with ButterKnife. It looks up each required view in the source by
 * resource id, wires eight of them to the fragment's click methods and collects eleven into the
 * target's textViews list. inject must run before the click methods or the list are used. reset
 * clears only the list, and the click listeners stay on the views.
 */
package org.solretor.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AboutFragment$$ViewInjector<T extends org.solretor.fragments.AboutFragment>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails if the id is not in the inflated layout; the quoted text names the
    // member for that error.
    View view = finder.findRequiredView(source, 2131492983, "method 'sweClicked'");
    // The debouncing listener ignores a repeat click that arrives before it re-enables, so a quick
    // double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.sweClicked();
      }
    });
    view = finder.findRequiredView(source, 2131492984, "method 'emailClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.emailClicked();
      }
    });
    view = finder.findRequiredView(source, 2131492985, "method 'callClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.callClicked();
      }
    });
    view = finder.findRequiredView(source, 2131492978, "method 'wineSpecialistClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.wineSpecialistClicked();
      }
    });
    view = finder.findRequiredView(source, 2131492979, "method 'wineEducatorClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.wineEducatorClicked();
      }
    });
    view = finder.findRequiredView(source, 2131492980, "method 'spiritsSpecialistClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.spiritsSpecialistClicked();
      }
    });
    view = finder.findRequiredView(source, 2131492981, "method 'hospitalityClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.hospitalityClicked();
      }
    });
    view = finder.findRequiredView(source, 2131492982, "method 'spiritsEducatorClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.spiritsEducatorClicked();
      }
    });
    // The list order matches the ids in the fragment's InjectViews annotation. Several of these
    // ids are the same views wired to click methods above, so those buttons are both restyled and
    // clickable.
    target.textViews = ButterKnife.Finder.listOf(new TextView[] { finder.findRequiredView(source, 2131492959, "field 'textViews'"), finder.findRequiredView(source, 2131492960, "field 'textViews'"), finder.findRequiredView(source, 2131492976, "field 'textViews'"), finder.findRequiredView(source, 2131492981, "field 'textViews'"), finder.findRequiredView(source, 2131492980, "field 'textViews'"), finder.findRequiredView(source, 2131492979, "field 'textViews'"), finder.findRequiredView(source, 2131492978, "field 'textViews'"), finder.findRequiredView(source, 2131492982, "field 'textViews'"), finder.findRequiredView(source, 2131492983, "field 'textViews'"), finder.findRequiredView(source, 2131492984, "field 'textViews'"), finder.findRequiredView(source, 2131492985, "field 'textViews'") });
  }
  
  @Override
  public void reset(T target)
  {
    // Nulls the list so the fragment does not keep views from a destroyed layout; the listeners
    // are not removed.
    target.textViews = null;
  }
}
