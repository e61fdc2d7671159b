package com.caldevo.live.wallpaper.magic.touch.butterfly;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * What the app told the Unity scene, as the player stand-in logged it.
 */
final class UnityLog {
    static List<String> calls() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
