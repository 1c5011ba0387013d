// Early event bridge: injected as a page starts loading. Until the full bridge replaces it, it
// reports touch starts and ends to the app (DpsWebViewBridge.jsEvent), without scroll detection.
(function () {
  if (window.dpsEventBridge) { return; }
  var bridge = window.dpsEventBridge = {};
  bridge.onTouch = function (e) {
    var t = (e.changedTouches && e.changedTouches[0]) || e;
    DpsWebViewBridge.jsEvent(e.type, Math.round(t.clientX || 0), Math.round(t.clientY || 0),
        window.innerHeight, window.innerWidth, false);
  };
  document.addEventListener('touchstart', bridge.onTouch, true);
  document.addEventListener('touchend', bridge.onTouch, true);
  document.addEventListener('touchcancel', bridge.onTouch, true);
})();
