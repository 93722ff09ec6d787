package app.editor;

import com.peltavik.pmmpplugins.file.FileAdapter$ServerFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Background task that reads the editor's current file as UTF-8 text and returns it as a
 * StringBuilder.
 */
public final class FileLoader extends s5.g_2 implements y5.p_2 {
    public final EditorFragment fragment;

    public FileLoader(EditorFragment editorFragment, q5.d_2 continuation) {
        super(2, continuation);
        this.fragment = editorFragment;
    }

    @Override
    public final q5.d_2 c(Object obj, q5.d_2 continuation) {
        // Each call builds a fresh loader bound to the same fragment.
        return new FileLoader(this.fragment, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((FileLoader) c((H5.A_2) obj, (q5.d_2) obj2)).k(n5.k.a);
    }

    @Override
    public final Object k(Object obj) {
        try {
            e3.e_2.p(obj);
            StringBuilder sb = new StringBuilder();
            FileAdapter$ServerFile serverFile = this.fragment.serverFile;
            if (serverFile == null) {
                z5.h_2.h("serverFile");
                throw null;
            }
            String path = serverFile.getPath();
            File file = new File(path);
            // The file is always decoded as UTF-8, whatever encoding it was saved with.
            Charset forName = Charset.forName("UTF-8");
            z5.h_2.d(forName, "forName(...)");
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, forName);
            // reads every line into sb
            com.bumptech.glide.e_2.g(new BufferedReader(inputStreamReader, 8192), new LineCallback(sb, 1));
            // Lines are joined with "\n" by LineCallback kind 1, so the original line endings are
            // not kept.
            return sb;
        } catch (Throwable thrown) {
            // Any failure, such as a missing file, reaches the caller as its original exception
            // type, unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
