// Stand-in for the Google Mobile Ads internal click-signals JavaScript bridge (play-services-ads), which can't be had here.
package adclient;

public interface ClickSignalsBridge {
    String getClickSignals(String request);
}
