package com.bravimex.kiosk.folioview.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravimex.kiosk.WebViewActivity;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.folioview.model.FolioViewModel;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;
import com.google.common.base.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Follows the links of web content: goto://folio id, navto://article id, and web links.
 */
@Singleton
public class NavigationController {
    private final Context _context;
    private final FolioViewModel _folioViewModel;
    private final LibraryModel _libraryModel;

    @Inject
    public NavigationController(Context context, FolioViewModel folioViewModel, LibraryModel libraryModel) {
        _context = context;
        _folioViewModel = folioViewModel;
        _libraryModel = libraryModel;
    }

    /**
     * goto://folio id makes that library folio the current one; an unknown id changes nothing.
     */
    public void handleGoToUri(Uri uri) {
        String folioId = uri.getAuthority();
        Folio folio = Strings.isNullOrEmpty(folioId) ? null : _libraryModel.getFolios().get(folioId);
        if (folio == null) {
            DpsLog.w(DpsLogCategory.WEBVIEW, "No folio for %s", uri);
            return;
        }
        _folioViewModel.setCurrentFolio(folio);
    }

    /**
     * navto://article id makes that article the current one.
     */
    public void handleNavToUri(Uri uri) {
        String articleId = uri.getAuthority();
        if (Strings.isNullOrEmpty(articleId)) {
            DpsLog.w(DpsLogCategory.WEBVIEW, "No article in %s", uri);
            return;
        }
        _folioViewModel.setCurrentArticleId(articleId);
    }

    /**
     * Opens the uri in the in-app browser, or in another app that views it.
     */
    public void handleUri(Uri uri, boolean inApp) {
        Intent intent = inApp
                ? new Intent(_context, WebViewActivity.class).setData(uri)
                : new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(intent);
    }
}
