// Early event bridge, injected when a page starts: reports every touch to the viewer through
// DpsWebViewBridge.jsEvent(type, x, y, viewport width, viewport height, consumed). A touch is
// consumed when the page prevented its default or it lands on an element marked by the DOM walk.
(function () {
    if (window.__dpsTouchBridge || !window.DpsWebViewBridge) return;
    window.__dpsTouchBridge = function (e) {
        var touch = (e.changedTouches && e.changedTouches[0]) || e;
        var target = e.target;
        var marked = !!(target && target.closest && target.closest('[data-dps-touch]'));
        window.DpsWebViewBridge.jsEvent(e.type, Math.round(touch.clientX || 0), Math.round(touch.clientY || 0),
            window.innerWidth, window.innerHeight, e.defaultPrevented || marked);
    };
    ['touchstart', 'touchmove', 'touchend', 'touchcancel'].forEach(function (type) {
        window.addEventListener(type, window.__dpsTouchBridge, false);
    });
})();
