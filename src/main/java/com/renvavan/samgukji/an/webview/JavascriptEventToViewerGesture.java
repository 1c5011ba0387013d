package com.renvavan.samgukji.an.webview;

public class JavascriptEventToViewerGesture {
}
