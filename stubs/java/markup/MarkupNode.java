// Stand-in for jsoup's Node (org.jsoup.nodes), whose outerHtmlHead/outerHtmlTail are package-private: the members
// Dispatcher's serializing visitor calls.
package markup;

import java.io.IOException;

public abstract class MarkupNode {
    public abstract String nodeName();

    public abstract void writeOpening(Appendable out, int depth, RenderSettings settings) throws IOException;

    public abstract void writeClosing(Appendable out, int depth, RenderSettings settings) throws IOException;
}
