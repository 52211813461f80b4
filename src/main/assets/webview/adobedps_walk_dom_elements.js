// DOM walk: marks (data-dps-touch) the elements that take touches themselves: links, form
// controls, elements with touch or click handlers, and scrollable elements.
(function () {
    var elements = document.getElementsByTagName('*');
    for (var i = 0; i < elements.length; i++) {
        var el = elements[i];
        var tag = el.tagName;
        var style = window.getComputedStyle(el);
        var scrollable = /(auto|scroll)/.test(style.overflow + style.overflowX + style.overflowY)
            && (el.scrollHeight > el.clientHeight || el.scrollWidth > el.clientWidth);
        if ((tag === 'A' && el.hasAttribute('href')) || tag === 'INPUT' || tag === 'BUTTON'
                || tag === 'SELECT' || tag === 'TEXTAREA' || el.onclick || el.ontouchstart
                || el.ontouchmove || scrollable) {
            el.setAttribute('data-dps-touch', 'true');
        }
    }
})();
