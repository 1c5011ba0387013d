/*
 * Parses each article of a folio in turn. The article at the start index goes first so it is ready
 * soonest, and the rest follow in their order. Each ArticleParse is injected from the graph and
 * run synchronously, so its throwable can be checked right after start returns. Progress is
 * published after every article, and a cancel stops it between articles.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Parses each article's manifest with an ArticleParse, the article at the start index first, then
 * the others in order, all on this operation's thread. The first failure ends it with that throwable.
 */
public class FolioParse extends Operation<FolioParse.Progress> {

    /** Runs each ArticleParse right away on the calling thread. */
    private static final Executor SAME_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    @Inject ObjectGraph _graph;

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
        // A copy, so reordering never touches the folio's own list.
        final List<Article> articles = new ArrayList<Article>(_folio.getArticles());
        // Example: articles A, B, C, D with start 2 become C, A, B, D. A start of 0, a negative
        // start or one past the end leaves the order unchanged.
        if (_startIndex > 0 && _startIndex < articles.size()) {
            articles.add(0, articles.remove(_startIndex));
        }
        int parsed = 0;
        for (Article article : articles) {
            if (isCancelled()) {
                // Cancellation returns normally, with no throwable.
                return;
            }
            final ArticleParse parse = _graph.inject(new ArticleParse(article, _folio.isRightBinding()));
            parse.start(SAME_THREAD);
            if (parse.getThrowable() != null) {
                // The first failure ends the run; later articles are not parsed and progress does
                // not advance.
                throw parse.getThrowable();
            }
            // After the first of four articles this publishes (1, 4).
            setProgress(new Progress(++parsed, articles.size()));
        }
    }

    /** How many of the folio's articles are parsed. */
    public static class Progress {
        private final int _parsedCount;
        private final int _articleCount;

        public Progress(int parsedCount, int articleCount) {
            _parsedCount = parsedCount;
            _articleCount = articleCount;
        }

        public int getParsedCount() {
            return _parsedCount;
        }

        public int getArticleCount() {
            return _articleCount;
        }
    }
}
