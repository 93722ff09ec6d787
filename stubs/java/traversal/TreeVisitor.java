// Stand-in for jsoup's NodeVisitor (org.jsoup.select) over the MarkupNode stand-in: head/tail as onEnter/onExit.
package traversal;

import markup.MarkupNode;

public interface TreeVisitor {
    void onEnter(MarkupNode node, int depth);

    void onExit(MarkupNode node, int depth);
}
