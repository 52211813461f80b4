package com.bravimex.kiosk.jsapi;

import com.bravimex.kiosk.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of {@link com.bravimex.kiosk.jsapi.JsApiMediator}.
 */
public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {
  /**
   * Members-only binding: JsApiMediator is built with new and injected afterwards, so there is no
   * provider key.
   */
  private Binding<ThreadUtils> _threadUtils;

  public JsApiMediator$$InjectAdapter() {
    super(null, "members/com.bravimex.kiosk.jsapi.JsApiMediator", false, JsApiMediator.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.bravimex.kiosk.utils.concurrent.ThreadUtils", JsApiMediator.class);
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
  }

  /**
   * Injects any {@link javax.inject.Inject} fields and methods in the given object.
   */
  @Override
  public void injectMembers(JsApiMediator object) {
    // The field is assigned directly, so _threadUtils must not become private.
    object._threadUtils = _threadUtils.get();
  }

}
