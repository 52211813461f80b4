/*
 * Dagger binding for DpsWebViewClient that resolves NetworkUtils and NavigationController from the
 * graph when linked. It then either creates new clients or fills the two package-private fields of
 * existing ones.
 */
package com.bravimex.kiosk.webview;

import com.bravimex.kiosk.folioview.controller.NavigationController;
import com.bravimex.kiosk.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DpsWebViewClient$$InjectAdapter extends Binding<DpsWebViewClient>
    implements MembersInjector<DpsWebViewClient>, Provider<DpsWebViewClient> {
  private Binding<NetworkUtils> _networkUtils;
  private Binding<NavigationController> _navigationController;

  public DpsWebViewClient$$InjectAdapter() {
    // A non-null first key lets the graph provide new instances, and the false flag means each
    // request yields a fresh client.
    super("com.bravimex.kiosk.webview.DpsWebViewClient", "members/com.bravimex.kiosk.webview.DpsWebViewClient", false, DpsWebViewClient.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // attach must run before get or injectMembers, since the two field bindings stay null until
    // the linker resolves them here.
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.bravimex.kiosk.utils.NetworkUtils", DpsWebViewClient.class);
    _navigationController = (Binding<NavigationController>) linker.requestBinding("com.bravimex.kiosk.folioview.controller.NavigationController", DpsWebViewClient.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are reported as members-injection dependencies, not constructor ones, because the
    // client's constructor takes no arguments.
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_navigationController);
  }

  @Override
  public DpsWebViewClient get() {
    // The client is built with its no-argument constructor, and its fields are injected before it
    // is returned.
    DpsWebViewClient result = new DpsWebViewClient();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DpsWebViewClient object) {
    object._networkUtils = _networkUtils.get();
    object._navigationController = _navigationController.get();
  }
}
