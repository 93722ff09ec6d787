// Stand-in for Glide's package-private SourceGenerator (com.bumptech.glide.load.engine), which can't be reached
// from outside Glide: the fields Dispatcher's load callback reads and writes.
package loader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;

public class SourceLoader {
    public volatile ModelLoader.LoadData loadingRequest;
    public FetchCallback callback;
    public Key originalKey;
    public Object dataToCache;
    public Helper helper;

    /** Stand-in for Glide's package-private DecodeHelper: the load's disk cache strategy. */
    public static class Helper {
        public DiskCacheStrategy cachePolicy;
    }
}
