/*
 * Groups two empty nested classes, OpenLinkActionTask and ParallelActionTask, with no members.
 */
package com.renvavan.samgukji.an.content.overlays.binding;

public class OverlayActionTasks {
    public static class OpenLinkActionTask {
    }

    public static class ParallelActionTask {
    }
}
