/*
 * Line-by-line consumer used while reading text. Depending on kind it renders a line into the
 * editor's code view with colour spans, appends it to a StringBuilder, or collects it into a list.
 * Rendering reads the EditorFragment's serverFile, keywords and codeView, so these must be set up
 * before lines arrive. Lines must also arrive in file order, since each is appended to the view.
 * Comment lines get one colour, lines of files with the php extension get keyword colours, and
 * other files are appended as plain text.
 */
package app.editor;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Per-line callback: kind 0 highlights a line into the editor view, kind 1 appends it
 * to a StringBuilder, any other kind adds it to an ArrayList.
 */
public final class LineCallback implements Function1 {
    /**
     * 0 highlights into an EditorFragment, 1 appends to a StringBuilder, anything else adds to an
     * ArrayList; target must be of the matching type or invoke throws ClassCastException.
     */
    public final int kind;
    /**
     * EditorFragment, StringBuilder or ArrayList, matching kind; every line is written into it.
     */
    public final Object target;

    public LineCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        // Every branch returns Unit, so callers only use the side effect on target.
        switch (kind) {
            case 0:
                {
                    String line = (String) value;
                    boolean isComment = StringsKt.startsWith(StringsKt.trim((CharSequence) line).toString(), "#", false);
                    EditorFragment fragment = (EditorFragment) target;
                    if (isComment) {
                        // The newline is added to every line because the line reader strips line
                        // breaks.
                        SpannableStringBuilder builder = new SpannableStringBuilder(line.concat("\n"));
                        // Comment lines get this colour whatever the file extension, and they skip
                        // the keyword search.
                        int commentColor = ContextCompat.getColor(fragment.requireContext(), R.color.files_php_comment);
                        // The span ends at line.length(), so the trailing newline stays uncoloured.
                        builder.setSpan(new ForegroundColorSpan(commentColor), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView codeView = fragment.codeView;
                        // When codeView is null the line is skipped without error, here and in the
                        // branches below.
                        if (codeView != null) {
                            codeView.append(builder);
                        }
                    } else {
                        // serverFile has to be assigned before the first non-comment line arrives,
                        // or rendering throws UninitializedPropertyAccessException.
                        ServerFile serverFile = fragment.serverFile;
                        if (serverFile == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("serverFile");
                            throw null;
                        }
                        // getExtension is the text after the last dot of the file name, and the
                        // comparison is case-sensitive, so a file named A.PHP is appended as plain
                        // text.
                        if (FilesKt.getExtension(serverFile.getFileInstance()).equals("php")) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(line.concat("\n"));
                            ServerFile currentFile = fragment.serverFile;
                            if (currentFile == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("serverFile");
                                throw null;
                            }
                            if (FilesKt.getExtension(currentFile.getFileInstance()).equals("php")) {
                                // Lower-casing both the line and each keyword makes the search
                                // case-insensitive, while the boundary checks and spans use
                                // indexes into the original line.
                                String lowerLine = line.toLowerCase(Locale.getDefault());
                                // Each keyword is matched on its own, so a word contained in
                                // another, like if inside elseif, is tried at each of its
                                // positions.
                                for (String keyword : fragment.keywords) {
                                    String lowerKeyword = keyword.toLowerCase(Locale.getDefault());
                                    // Finds every occurrence of the keyword. The next search
                                    // starts just past the previous match, so overlapping matches
                                    // are not found; for example, keyword aa in aaa matches only
                                    // at index 0.
                                    for (int start = StringsKt.indexOf(lowerLine, lowerKeyword, 0, false); start != -1;
                                            start = StringsKt.indexOf(lowerLine, lowerKeyword, lowerKeyword.length() + start, false)) {
                                        int end = lowerKeyword.length() + start;
                                        // only colour whole words
                                        boolean wordStart = start == 0 || !Character.isLetterOrDigit(line.charAt(start - 1));
                                        // Any char that is not a letter or digit ends a word, so $
                                        // and _ count as boundaries. In elseif the keyword if is
                                        // skipped because an s precedes it, but in is_if it is
                                        // coloured.
                                        boolean wordEnd = end == line.length() || !Character.isLetterOrDigit(line.charAt(end));
                                        if (wordStart && wordEnd) {
                                            // The colour is looked up by the trimmed keyword in
                                            // its original case, so a keyword listed as IF is
                                            // found by the search but has no map entry.
                                            String trimmedKeyword = StringsKt.trim((CharSequence) keyword).toString();
                                            // The keyword-to-colour map is rebuilt, with one
                                            // getColor call per entry, for every whole-word match.
                                            Pair[] keywordColors = {
                                                    new Pair("int", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_type)),
                                                    new Pair("bool", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_type)),
                                                    new Pair("float", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_type)),
                                                    new Pair("string", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_type)),
                                                    new Pair("array", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_type)),
                                                    new Pair("object", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_type)),
                                                    new Pair("void", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_type)),
                                                    new Pair("class", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_type)),
                                                    new Pair("if", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("else", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("elseif", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("switch", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("case", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("default", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("for", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("foreach", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("while", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("do", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("function", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("return", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("include", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("require", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("class", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_class)),
                                                    new Pair("extends", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_class)),
                                                    new Pair("implements", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_class)),
                                                    new Pair("public", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("private", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("protected", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("static", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("final", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_keyword)),
                                                    new Pair("try", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_exception)),
                                                    new Pair("catch", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_exception)),
                                                    new Pair("throw", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_exception)),
                                                    new Pair("finally", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_exception)),
                                                    new Pair("echo", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin)),
                                                    new Pair("print", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin)),
                                                    new Pair("exit", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin)),
                                                    new Pair("new", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin)),
                                                    new Pair("exit", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin)),
                                                    new Pair("isset", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin)),
                                                    new Pair("empty", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin)),
                                                    new Pair("unset", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin)),
                                                    new Pair("die", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin)),
                                                    new Pair("include_once", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin)),
                                                    new Pair("require_once", ContextCompat.getColor(fragment.requireContext(), R.color.files_php_builtin))
                                            };
                                            // mapOf keeps the last pair for a repeated key, so
                                            // class maps to the class colour rather than the type
                                            // colour, and the two exit entries share one colour.
                                            Integer color = (Integer) MapsKt.mapOf(keywordColors).get(trimmedKeyword);
                                            // A keyword absent from the map gets -1, which as an
                                            // ARGB int is opaque white.
                                            int spanColor = color != null ? color.intValue() : -1;
                                            // Worked example: in the line made of four spaces then
                                            // return $x; the keyword return is found at 4 and ends
                                            // at 10. It has a space on each side, so those six
                                            // characters get the keyword colour.
                                            builder.setSpan(new ForegroundColorSpan(spanColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                            // The built line is appended even when no keyword matched, and it
                            // keeps its trailing newline.
                            TextView codeView = fragment.codeView;
                            if (codeView != null) {
                                codeView.append(builder);
                            }
                        } else {
                            // Non-php files get the raw line plus a newline, with no spans.
                            TextView codeView = fragment.codeView;
                            if (codeView != null) {
                                codeView.append(line.concat("\n"));
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String line = (String) value;
                    ((StringBuilder) target).append(line).append("\n");
                    return Unit.INSTANCE;
                }
            default:
                {
                    String line = (String) value;
                    // Lines are stored without any newline, one list entry per line.
                    Intrinsics.checkNotNullParameter(line, "it");
                    ((ArrayList) target).add(line);
                    return Unit.INSTANCE;
                }
        }
    }
}
