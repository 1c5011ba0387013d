// Walks the page's links once it has loaded: a link that opens a new window (a target other than
// _self, _parent or _top) goes to the app (DpsWebViewBridge.openInNewWindow) instead.
(function () {
  var links = document.getElementsByTagName('a');
  for (var i = 0; i < links.length; i++) {
    var a = links[i];
    var target = (a.getAttribute('target') || '').toLowerCase();
    if (target && target !== '_self' && target !== '_parent' && target !== '_top' && !a.dpsNewWindow) {
      a.dpsNewWindow = true;
      a.addEventListener('click', function (e) {
        e.preventDefault();
        DpsWebViewBridge.openInNewWindow(this.href);
      }, false);
    }
  }
})();
