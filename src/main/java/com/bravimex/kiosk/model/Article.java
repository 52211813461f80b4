package com.bravimex.kiosk.model;

import com.bravimex.kiosk.model.vo.ArticleDescriptor;
import com.bravimex.kiosk.signal.SignalFactory;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * An article of a folio, with the values parsed from its Folio.xml.
 */
public class Article {
    // ApplicationModule lists Article among its static injections, and Dagger refuses a static
    // injection class without a static injection point.
    @Inject static SignalFactory _signalFactory;

    private final Folio _folio;
    private final String _id;
    private final File _root;
    private String _title;
    private String _author;
    private String _description;
    private String _kicker;
    private List<String> _pages = Collections.emptyList();

    public Article(Folio folio, String id, File root) {
        _folio = folio;
        _id = id;
        _root = root;
    }

    /**
     * Takes the descriptor's non-null values.
     * @param key The key of the operation making the change.
     */
    public synchronized void updateWith(Object key, ArticleDescriptor descriptor) {
        if (descriptor.title != null) _title = descriptor.title;
        if (descriptor.author != null) _author = descriptor.author;
        if (descriptor.description != null) _description = descriptor.description;
        if (descriptor.kicker != null) _kicker = descriptor.kicker;
        if (descriptor.pages != null) _pages = Collections.unmodifiableList(descriptor.pages);
    }

    public Folio getFolio() { return _folio; }
    public String getId() { return _id; }
    public File getRoot() { return _root; }
    public String getTitle() { return _title; }
    public String getAuthor() { return _author; }
    public String getDescription() { return _description; }
    public String getKicker() { return _kicker; }
    public List<String> getPages() { return _pages; }
}
