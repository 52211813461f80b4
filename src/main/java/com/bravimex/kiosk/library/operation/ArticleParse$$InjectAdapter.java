package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.foliomodel.parser.FolioXmlReader;
import com.bravimex.kiosk.logging.LoggingService;
import com.bravimex.kiosk.persistence.PersistenceManager;
import com.bravimex.kiosk.utils.FileUtils;
import com.bravimex.kiosk.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing an object's inject() method which is later
 * called to inject the object's dependencies.
 */
public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse>
    implements MembersInjector<ArticleParse> {

  /** Injectable fields for ArticleParse. */
  private Binding<FolioXmlReader> _folioXmlReader;
  /**
   * Each field here matches an injected field of ArticleParse by name and type.
   */
  private Binding<StreamFactory> _streamFactory;
  private Binding<FileUtils> _fileUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<LoggingService> _loggingService;

  /** Base-class injectable fields for Operation. Note this class is not actually a binding of Operation. */
  private Binding<Operation> supertype;

  public ArticleParse$$InjectAdapter() {
    // A null provider key means this adapter only injects members and cannot create ArticleParse
    // itself, since the constructor needs an article.
    super(null, "members/com.bravimex.kiosk.library.operation.ArticleParse", false, ArticleParse.class);
  }

  /** Used internally to link bindings/providers together at run time
    * according to their dependency graph. */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _folioXmlReader = (Binding<FolioXmlReader>)linker.requestBinding("com.bravimex.kiosk.foliomodel.parser.FolioXmlReader", ArticleParse.class);
    _streamFactory = (Binding<StreamFactory>)linker.requestBinding("com.bravimex.kiosk.utils.factories.StreamFactory", ArticleParse.class);
    _fileUtils = (Binding<FileUtils>)linker.requestBinding("com.bravimex.kiosk.utils.FileUtils", ArticleParse.class);
    _persistenceManager = (Binding<PersistenceManager>)linker.requestBinding("com.bravimex.kiosk.persistence.PersistenceManager", ArticleParse.class);
    _loggingService = (Binding<LoggingService>)linker.requestBinding("com.bravimex.kiosk.logging.LoggingService", ArticleParse.class);
    // Requests the member injector of Operation so fields declared in the base class are filled as
    // well.
    supertype = (Binding<Operation>)linker.requestBinding("members/com.bravimex.kiosk.library.operation.Operation", ArticleParse.class, false, true);
  }

  /** Used internally to get dependencies of a given type.  */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All dependencies are member bindings, since there is no injectable constructor.
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_streamFactory);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(supertype);
  }

  /** Inject dependencies of the provided instance. */
  @SuppressWarnings("synthetic-access")
  @Override
  public void injectMembers(ArticleParse object) {
    object._folioXmlReader = _folioXmlReader.get();
    object._streamFactory = _streamFactory.get();
    object._fileUtils = _fileUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._loggingService = _loggingService.get();
    // Base-class fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
