package com.bravimex.kiosk.model.vo;

import java.util.List;

/**
 * Article values read from an article's Folio.xml.
 */
public class ArticleDescriptor {
    public String id;
    public String title;
    public String author;
    public String description;
    public String kicker;
    public List<String> pages;
}
