/*
 * Routes WebView console output into DpsLog under the WEBVIEW category and decides whether
 * JavaScript alert() dialogs are shown. Alerts are suppressed by default: until
 * setJsAlertsEnabled(true) is called, each alert's text is only logged and the alert is confirmed
 * at once so page script resumes. Database quota requests are answered by granting double the
 * estimated size.
 */
package com.renvavan.samgukji.an.web;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;

/**
 * An extension of WebChromeClient with additional overrides.
 *
 */
public class DpsWebChromeClient extends WebChromeClient {

  /**
   * Read by onJsAlert on every alert; false means log and auto-confirm, true hands the alert to
   * the default WebChromeClient handling.
   */
  private boolean _jsAlertsEnabled = false;

  /**
   * Log the message from a WebView console at the DpsLog level matching its message level.
   *
   */
  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

    if (ConsoleMessage.MessageLevel.ERROR.equals(consoleMessage.messageLevel())) {
      DpsLog.e(
          DpsLogCategory.WEBVIEW,
          "%s\n    at %s:%s",
          consoleMessage.message(),
          consoleMessage.sourceId(),
          consoleMessage.lineNumber());
    } else if (ConsoleMessage.MessageLevel.LOG.equals(consoleMessage.messageLevel())) {
      DpsLog.i(
          DpsLogCategory.WEBVIEW,
          "%s\n    at %s:%s",
          consoleMessage.message(),
          consoleMessage.sourceId(),
          consoleMessage.lineNumber());
    } else if (ConsoleMessage.MessageLevel.WARNING.equals(consoleMessage.messageLevel())) {
      DpsLog.w(
          DpsLogCategory.WEBVIEW,
          "%s\n    at %s:%s",
          consoleMessage.message(),
          consoleMessage.sourceId(),
          consoleMessage.lineNumber());
    } else {
      // Any level not matched above, such as DEBUG or TIP, falls through to debug logging.
      DpsLog.d(
          DpsLogCategory.WEBVIEW,
          "%s\n    at %s:%s",
          consoleMessage.message(),
          consoleMessage.sourceId(),
          consoleMessage.lineNumber());
    }
    // Returning true tells the WebView the message was handled here.
    return true;
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    boolean handled = true;
    DpsLog.i(DpsLogCategory.JS_BRIDGE, "Message from JS: \"%s\"", message);
    if (!_jsAlertsEnabled) {
      // Confirm the alert without showing it so that the Javascript execution continues.
      result.confirm();
    } else {
      // Returning false leaves the alert, and resolving its result, to the WebView's default
      // handling.
      handled = false;
    }

    return handled;
  }

  @Override
  public void onExceededDatabaseQuota(
      String url,
      String databaseIdentifier,
      long quota,
      long estimatedDatabaseSize,
      long totalQuota,
      WebStorage.QuotaUpdater quotaUpdater) {
    // Grants twice the estimated size regardless of the current or total quota; an estimate of 5
    // MB yields a new quota of 10 MB.
    quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
  }

  public void setJsAlertsEnabled(boolean jsAlertsEnabled) {
    _jsAlertsEnabled = jsAlertsEnabled;
  }
}
