// Stand-in for Glide's package-private DataFetcherGenerator.FetcherReadyCallback (com.bumptech.glide.load.engine).
package loader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

public interface FetchCallback {
    void reschedule(int reason);

    void onFetchReady(Key sourceKey, Object data, DataFetcher fetcher, DataSource dataSource, Key attemptedKey);

    void onFetchFailed(Key attemptedKey, Exception e, DataFetcher fetcher, DataSource dataSource);
}
