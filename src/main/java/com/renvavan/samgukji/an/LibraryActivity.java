package com.renvavan.samgukji.an;

import com.renvavan.samgukji.an.utils.DpsActivity;

public class LibraryActivity extends DpsActivity {
}
