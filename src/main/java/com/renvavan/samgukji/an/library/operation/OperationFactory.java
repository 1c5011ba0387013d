/*
 * Creates operations and fills their injected fields from the object graph. All of them except
 * FolioParse also get an owner: the graph's LibraryModel for sign-in, sign-out and library
 * updates, and the folio itself for downloads and archiving. The owner is set at creation, so a
 * state-changing operation is already its owner's current one before it is started.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.model.ContentImpl;
import com.renvavan.samgukji.an.model.Folio;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Builds operations and fills their injections. */
@Singleton
public class OperationFactory {

    private final ObjectGraph _graph;

    @Inject
    public OperationFactory(ObjectGraph graph) {
        _graph = graph;
    }

    public FolioParse createFolioParse(Folio folio, int startIndex) {
        return _graph.inject(new FolioParse(folio, startIndex));
    }

    public LibraryUpdate createLibraryUpdate() {
        return owned(new LibraryUpdate(), libraryModel());
    }

    public SignIn createSignIn(String user, String password) {
        return owned(new SignIn(user, password), libraryModel());
    }

    public SignOut createSignOut() {
        return owned(new SignOut(), libraryModel());
    }

    /** Started by DownloadManager.monitor. */
    public FolioDownload createFolioDownload(Folio folio) {
        return owned(new FolioDownload(folio), folio);
    }

    public FolioArchive createFolioArchive(Folio folio) {
        return owned(new FolioArchive(folio), folio);
    }

    /** Injects the operation and hands it its owner's key. */
    private <T extends Operation<?>> T owned(T operation, ContentImpl<?> owner) {
        // The operation is injected first so that its fields are ready; setOwner then fetches the
        // owner's key.
        _graph.inject(operation);
        operation.setOwner(owner);
        return operation;
    }

    private LibraryModel libraryModel() {
        return _graph.get(LibraryModel.class);
    }
}
