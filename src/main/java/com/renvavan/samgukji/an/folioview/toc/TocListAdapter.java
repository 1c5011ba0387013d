package com.renvavan.samgukji.an.folioview.toc;

public class TocListAdapter {
}
