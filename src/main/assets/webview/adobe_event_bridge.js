// Main event bridge, injected when a page has finished: reports touches as the early bridge does
// (installing it if the early one did not run), and, when the viewer runs on API 15, asks
// DpsWebViewBridge.api15CanScroll before the page scrolls.
(function (isApi15) {
    var bridge = window.DpsWebViewBridge;
    if (!bridge) return;
    if (!window.__dpsTouchBridge) {
        window.__dpsTouchBridge = function (e) {
            var touch = (e.changedTouches && e.changedTouches[0]) || e;
            var target = e.target;
            var marked = !!(target && target.closest && target.closest('[data-dps-touch]'));
            bridge.jsEvent(e.type, Math.round(touch.clientX || 0), Math.round(touch.clientY || 0),
                window.innerWidth, window.innerHeight, e.defaultPrevented || marked);
        };
        ['touchstart', 'touchmove', 'touchend', 'touchcancel'].forEach(function (type) {
            window.addEventListener(type, window.__dpsTouchBridge, false);
        });
    }
    if (isApi15 && !window.__dpsApi15Scroll) {
        window.__dpsApi15Scroll = true;
        var last = null;
        window.addEventListener('touchstart', function (e) {
            last = e.touches[0] ? { x: e.touches[0].clientX, y: e.touches[0].clientY } : null;
        }, true);
        window.addEventListener('touchmove', function (e) {
            var touch = e.touches[0];
            if (!touch || !last) return;
            if (!bridge.api15CanScroll(Math.round(touch.clientX), Math.round(touch.clientY),
                    Math.round(last.x - touch.clientX), Math.round(last.y - touch.clientY))) {
                e.preventDefault();
            }
            last = { x: touch.clientX, y: touch.clientY };
        }, { passive: false }); // after the touch bridge, so only the page's own block counts as consumed
    }
})(VALUE_FROM_JAVA__IS_API_15);
