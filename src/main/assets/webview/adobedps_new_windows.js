// New windows: window.open hands its address, resolved against the page, to the app
// (DpsWebViewBridge.openInNewWindow); no window is opened in the page.
(function () {
  window.open = function (url) {
    if (url) {
      var a = document.createElement('a');
      a.href = url;
      DpsWebViewBridge.openInNewWindow(a.href);
    }
    return null;
  };
})();
