/*
 * A singleton with an injectable empty constructor and no other members.
 */
package com.renvavan.samgukji.an.content;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaPlaybackManager {
    @Inject
    public MediaPlaybackManager() {
    }
}
