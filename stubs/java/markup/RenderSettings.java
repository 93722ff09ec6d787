// Stand-in for jsoup's Document.OutputSettings (org.jsoup.nodes), whose prepareEncoder() is package-private.
package markup;

public class RenderSettings {
    public void prepare() {
    }
}
