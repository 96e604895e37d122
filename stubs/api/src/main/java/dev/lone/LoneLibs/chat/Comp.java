// Stand-in for the plug-in maker's own library (never fetched or recalled), written from this project's calls.
package dev.lone.LoneLibs.chat;

import lonelibs.net.kyori.adventure.text.Component;

import standin.StandInServer;

public final class Comp {
    private Comp() {
    }

    /** The running version's own chat component for the given one. */
    public static Object componentToNms(Component component) {
        return StandInServer.get().toNmsComponent(component.content());
    }
}
