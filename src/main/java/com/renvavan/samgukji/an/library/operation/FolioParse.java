package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.model.Folio;

public class FolioParse extends Operation<FolioParse.Progress> {
    private final Folio _folio;
    private final int _startIndex;

    public FolioParse(Folio folio, int startIndex) {
        super(false);
        _folio = folio;
        _startIndex = startIndex;
    }

    public String getFolioId() {
        return _folio.getId();
    }

    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException();
    }

    public static class Progress {
    }
}
