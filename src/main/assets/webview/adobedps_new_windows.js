// New windows: window.open and links with target=_blank go to DpsWebViewBridge.openInNewWindow,
// with the url made absolute against the page.
(function () {
    var bridge = window.DpsWebViewBridge;
    if (!bridge || window.__dpsNewWindows) return;
    window.__dpsNewWindows = true;
    function absolute(url) {
        var a = document.createElement('a');
        a.href = url;
        return a.href;
    }
    window.open = function (url) {
        if (url) bridge.openInNewWindow(absolute(String(url)));
        return null;
    };
    document.addEventListener('click', function (e) {
        var el = e.target;
        while (el && el.tagName !== 'A') el = el.parentNode;
        if (el && el.target === '_blank' && el.getAttribute('href')) {
            e.preventDefault();
            bridge.openInNewWindow(el.href);
        }
    }, true);
})();
