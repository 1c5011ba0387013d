// Event bridge: injected once a page has loaded. Reports each touch start and end to the app
// (DpsWebViewBridge.jsEvent) with whether the touched element scrolls sideways. On API 15 the app
// decides whether a move may scroll the page (DpsWebViewBridge.api15CanScroll).
(function () {
  var IS_API_15 = VALUE_FROM_JAVA__IS_API_15;
  var bridge = window.dpsEventBridge || (window.dpsEventBridge = {});
  if (bridge.full) { return; }
  bridge.full = true;
  if (bridge.onTouch) {
    document.removeEventListener('touchstart', bridge.onTouch, true);
    document.removeEventListener('touchend', bridge.onTouch, true);
    document.removeEventListener('touchcancel', bridge.onTouch, true);
  }

  var start = null;
  var scrollsSideways = false;

  function isHorizontalScroller(el) {
    for (; el && el.nodeType === 1; el = el.parentNode) {
      var overflow = window.getComputedStyle(el).overflowX;
      if ((overflow === 'auto' || overflow === 'scroll') && el.scrollWidth > el.clientWidth) {
        return true;
      }
    }
    return false;
  }

  function report(type, t) {
    DpsWebViewBridge.jsEvent(type, Math.round(t.clientX), Math.round(t.clientY),
        window.innerHeight, window.innerWidth, scrollsSideways);
  }

  document.addEventListener('touchstart', function (e) {
    start = e.changedTouches[0];
    scrollsSideways = isHorizontalScroller(e.target);
    report('touchstart', start);
  }, true);

  document.addEventListener('touchmove', function (e) {
    if (IS_API_15 && start) {
      var t = e.changedTouches[0];
      if (!DpsWebViewBridge.api15CanScroll(Math.round(start.clientX), Math.round(start.clientY),
          Math.round(t.clientX - start.clientX), Math.round(t.clientY - start.clientY))) {
        e.preventDefault();
      }
    }
  }, true);

  function onEnd(e) {
    report(e.type, e.changedTouches[0]);
    start = null;
    scrollsSideways = false;
  }
  document.addEventListener('touchend', onEnd, true);
  document.addEventListener('touchcancel', onEnd, true);
})();
