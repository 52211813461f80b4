/*
 * Dagger members injector for DpsWebViewJavascriptInterface, whose constructor takes a handler and
 * an overlay id, so the graph fills its three fields but never creates it. Linking resolves the
 * navigation controller, the external intent handler and the thread utilities, and injectMembers
 * copies one instance of each onto the object.
 */
package com.bravimex.kiosk.webview;

import com.bravimex.kiosk.folioview.controller.NavigationController;
import com.bravimex.kiosk.utils.ExternalIntentHandler;
import com.bravimex.kiosk.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DpsWebViewJavascriptInterface$$InjectAdapter extends Binding<DpsWebViewJavascriptInterface>
    implements MembersInjector<DpsWebViewJavascriptInterface> {
  private Binding<NavigationController> _navigationController;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<ThreadUtils> _threadUtils;

  public DpsWebViewJavascriptInterface$$InjectAdapter() {
    // A null provide key means no instance can be requested from the graph, only injected into an
    // existing one.
    super(null, "members/com.bravimex.kiosk.webview.DpsWebViewJavascriptInterface", false, DpsWebViewJavascriptInterface.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // attach must finish before injectMembers, because until then the three bindings are null.
    _navigationController = (Binding<NavigationController>) linker.requestBinding("com.bravimex.kiosk.folioview.controller.NavigationController", DpsWebViewJavascriptInterface.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.bravimex.kiosk.utils.ExternalIntentHandler", DpsWebViewJavascriptInterface.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.bravimex.kiosk.utils.concurrent.ThreadUtils", DpsWebViewJavascriptInterface.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members dependencies; the class has no constructor dependencies for the graph
    // to supply.
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_threadUtils);
  }

  @Override
  public void injectMembers(DpsWebViewJavascriptInterface object) {
    // Each get() returns whatever the bound provider gives, so scoping is decided by those
    // bindings, not here.
    object._navigationController = _navigationController.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._threadUtils = _threadUtils.get();
  }
}
