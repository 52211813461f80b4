/*
 * Dagger members injector for DpsWebViewGestureListener, whose constructor needs a web view and so
 * cannot be built by the graph. It only fills fields of listeners that already exist, including
 * fields declared by the superclass.
 */
package com.bravimex.kiosk.webview;

import com.bravimex.kiosk.analytics.TrackerService;
import com.bravimex.kiosk.folioview.gesture.OnGestureListener;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DpsWebViewGestureListener$$InjectAdapter extends Binding<DpsWebViewGestureListener>
    implements MembersInjector<DpsWebViewGestureListener> {
  private Binding<TrackerService> _trackerService;
  private Binding<OnGestureListener.SimpleOnGestureListener> supertype;

  public DpsWebViewGestureListener$$InjectAdapter() {
    // The null provide key registers this binding for members injection only, with no way to
    // obtain a new instance.
    super(null, "members/com.bravimex.kiosk.webview.DpsWebViewGestureListener", false, DpsWebViewGestureListener.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _trackerService = (Binding<TrackerService>) linker.requestBinding("com.bravimex.kiosk.analytics.TrackerService", DpsWebViewGestureListener.class);
    // The superclass is requested by its members key so that its own injected fields are handled
    // by its binding.
    supertype = (Binding<OnGestureListener.SimpleOnGestureListener>) linker.requestBinding("members/com.bravimex.kiosk.folioview.gesture.OnGestureListener$SimpleOnGestureListener", DpsWebViewGestureListener.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DpsWebViewGestureListener object) {
    object._trackerService = _trackerService.get();
    // The own field is set first, then the superclass binding injects the inherited members into
    // the same object.
    supertype.injectMembers(object);
  }
}
