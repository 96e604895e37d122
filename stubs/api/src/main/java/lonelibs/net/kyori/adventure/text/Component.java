// Stand-in for the plug-in maker's own library (never fetched or recalled), written from this project's calls.
// It stands for the chat component library that the maker's library carries under its own package.
package lonelibs.net.kyori.adventure.text;

public interface Component {
    static Component text(String content) {
        return () -> content;
    }

    String content();
}
