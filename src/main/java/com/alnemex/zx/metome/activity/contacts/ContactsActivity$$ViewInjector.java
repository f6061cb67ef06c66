/*
 * Finds the title bar and contact list of ContactsActivity in the given source and stores them in
 * its fields. reset nulls both fields. No click handlers are bound here.
 */
package com.alnemex.zx.metome.activity.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.TitleBarView;

public class ContactsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ContactsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TitleBarView) view;
    view = finder.findRequiredView(source, R.id.recycler_contact, "field 'recyclerContact'");
    target.recyclerContact = (RecyclerView) view;
  }

  public static void reset(ContactsActivity target) {
    target.title = null;
    target.recyclerContact = null;
  }
}
