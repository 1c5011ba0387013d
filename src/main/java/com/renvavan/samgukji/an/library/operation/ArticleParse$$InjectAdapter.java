/*
 * Performs Dagger field injection for ArticleParse objects, which are created with new rather than
 * by the graph. attach resolves bindings for the five injected fields plus the members binding of
 * the Operation superclass, and getDependencies lists all of them as members dependencies.
 * injectMembers copies each value onto its field and then delegates to the superclass binding.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.logging.LoggingService;
import com.renvavan.samgukji.an.persistence.PersistenceManager;
import com.renvavan.samgukji.an.utils.FileUtils;
import com.renvavan.samgukji.an.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger adapter that injects the members of ArticleParse instances.
 */
public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse> implements MembersInjector<ArticleParse> {

  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<StreamFactory> _streamFactory;
  private Binding<FileUtils> _fileUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<LoggingService> _loggingService;
  private Binding<Operation> supertype;

  public ArticleParse$$InjectAdapter() {
    // A null provide key means this adapter cannot construct an ArticleParse, only populate an
    // existing one. The false flag marks it as not a singleton.
    super(null,
        "members/com.renvavan.samgukji.an.library.operation.ArticleParse",
        false, ArticleParse.class);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader",
        ArticleParse.class);
    _streamFactory = (Binding<StreamFactory>) linker.requestBinding("com.renvavan.samgukji.an.utils.factories.StreamFactory",
        ArticleParse.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.renvavan.samgukji.an.utils.FileUtils",
        ArticleParse.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding(
        "com.renvavan.samgukji.an.persistence.PersistenceManager", ArticleParse.class);
    _loggingService = (Binding<LoggingService>) linker.requestBinding("com.renvavan.samgukji.an.logging.LoggingService",
        ArticleParse.class);
    // Requests Operation's own members binding so that the superclass's injected fields are filled
    // too.
    supertype = (Binding<Operation>) linker.requestBinding("members/com.renvavan.samgukji.an.library.operation.Operation",
        ArticleParse.class, false, true);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a members dependency because the class has no injectable constructor.
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_streamFactory);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(supertype);
  }
  
  @Override
  public void injectMembers(ArticleParse articleParse) {
    articleParse._folioXmlReader = _folioXmlReader.get();
    articleParse._streamFactory = _streamFactory.get();
    articleParse._fileUtils = _fileUtils.get();
    articleParse._persistenceManager = _persistenceManager.get();
    articleParse._loggingService = _loggingService.get();
    // Runs after the subclass fields are set, letting the Operation binding inject its own fields
    // on the same object.
    supertype.injectMembers(articleParse);
  }
}
