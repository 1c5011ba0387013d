package com.renvavan.samgukji.an.library.operation;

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
        throw new UnsupportedOperationException();
    }

    public FolioDownload createFolioDownload(Folio folio) {
        throw new UnsupportedOperationException();
    }

    public FolioArchive createFolioArchive(Folio folio) {
        throw new UnsupportedOperationException();
    }

    public SignOut createSignOut() {
        throw new UnsupportedOperationException();
    }
}
