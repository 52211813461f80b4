/*
 * Fetches the catalog, preview images and folio content by HTTP from paths under the configured
 * server URL, and passes every AuthenticationProvider call straight to the injected
 * EntitlementService, so both providers share one signed-in state and one pair of signals.
 * getCatalog turns the JSON "folios" array into FolioDescriptor objects and reports any malformed
 * entry as an IOException, so callers handle one exception type for network and parse failures.
 * The two folio methods build URLs from the folio's id and return a live stream or connection for
 * the caller to consume and close.
 */
package com.bravimex.kiosk.distribution;

import com.bravimex.kiosk.auth.AuthenticationProvider;
import com.bravimex.kiosk.configuration.SettingsService;
import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.Orientation;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Client of the distribution server (SettingsService.getServerUrl()): the catalog, preview images
 * and folio content. With the content-viewer setting it is also the AuthenticationProvider: the
 * account is EntitlementService's (one ticket, in "EntitlementPrefs", which UpgradeHelper and the
 * page read, and its signals).
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
    private final SettingsService _settingsService;
    private final HttpUtils _httpUtils;
    private final EntitlementService _entitlementService;

    @Inject
    public DistributionService(SettingsService settingsService, HttpUtils httpUtils,
            EntitlementService entitlementService) {
        _settingsService = settingsService;
        _httpUtils = httpUtils;
        _entitlementService = entitlementService;
    }

    /**
     * The server's catalog: one descriptor a folio ("date" as yyyy-MM-dd, absent values null).
     */
    public List<FolioDescriptor> getCatalog() throws IOException {
        // A missing or non-array "folios" gives null, which the loop condition treats as an empty
        // catalog.
        JSONArray folios = _httpUtils.getJson(url("catalog")).optJSONArray("folios");
        List<FolioDescriptor> descriptors = new ArrayList<FolioDescriptor>();
        // SimpleDateFormat is not thread-safe, so each call makes its own; UTC makes every date
        // parse to midnight UTC whatever the device's time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            for (int i = 0; folios != null && i < folios.length(); i++) {
                JSONObject folio = folios.getJSONObject(i);
                FolioDescriptor descriptor = new FolioDescriptor();
                // The id is required: getString throws JSONException when it is absent, failing
                // the whole catalog, while the other fields fall back to null.
                descriptor.id = folio.getString("id");
                descriptor.productId = string(folio, "productId");
                descriptor.magazineTitle = string(folio, "magazineTitle");
                descriptor.folioNumber = string(folio, "folioNumber");
                descriptor.date = folio.has("date") ? dateFormat.parse(folio.getString("date")) : null;
                // The conditional's type is Boolean, so an absent flag yields null rather than
                // false.
                descriptor.isFree = folio.has("isFree") ? folio.getBoolean("isFree") : null;
                descriptor.price = string(folio, "price");
                descriptor.isStage = folio.has("isStage") ? folio.getBoolean("isStage") : null;
                descriptors.add(descriptor);
            }
        } catch (JSONException | ParseException e) {
            // One bad entry discards the whole list; the JSON or date error is kept as the cause.
            throw new IOException("Unreadable catalog", e);
        }
        return descriptors;
    }

    /**
     * The folio's preview image (PNG) for the orientation; the caller closes the stream.
     */
    public InputStream getPreviewImage(Folio folio, Orientation orientation) throws IOException {
        // The orientation goes as its constant name lowercased in Locale.US, so device locale
        // rules cannot alter the letters.
        return _httpUtils.get(folioUrl(folio, "preview"),
                "orientation", orientation.name().toLowerCase(Locale.US)).getInputStream();
    }

    /**
     * The folio's content as one zip: the answered connection (getContentLength() gives its size).
     */
    public HttpURLConnection getFolioContent(Folio folio) throws IOException {
        return _httpUtils.get(folioUrl(folio, "content"));
    }

    @Override
    public boolean isAuthenticated() {
        return _entitlementService.isAuthenticated();
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _entitlementService.getAuthenticationChangedSignal();
    }

    @Override
    public void logout() {
        _entitlementService.logout();
    }

    @Override
    public boolean login(String userName, String password) throws IOException {
        return _entitlementService.login(userName, password);
    }

    private String folioUrl(Folio folio, String part) throws IOException {
        // Encoding the id keeps characters such as a slash from adding path segments;
        // URLEncoder.encode declares UnsupportedEncodingException, an IOException, hence the
        // throws clause.
        return url("folios/" + URLEncoder.encode(folio.getId(), "UTF-8") + "/" + part);
    }

    private String url(String path) {
        String base = _settingsService.getServerUrl();
        // Adds exactly one slash: a base of "srv" or "srv/" both give "srv/catalog".
        return (base.endsWith("/") ? base : base + "/") + path;
    }

    private static String string(JSONObject json, String name) throws JSONException {
        // has() is checked first because getString throws on a missing key.
        return json.has(name) ? json.getString(name) : null;
    }
}
