package app.editor;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.peltavik.pmmpplugins.file.FileAdapter$ServerFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Per-line callback: kind 0 highlights a line into the editor view, kind 1 appends it
 * to a StringBuilder, any other kind adds it to an ArrayList.
 */
public final class LineCallback implements y5.l_2 {
    /**
     * 0 highlights into an EditorFragment, 1 appends to a StringBuilder, anything else adds to an
     * ArrayList; target must be of the matching type or h throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public LineCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object h(Object o) {
        switch (kind) {
            case 0:
                {
                    String line = (String) o;
                    // The whole line is checked for comment status once; a comment line gets one
                    // colour and no keyword pass.
                    boolean isComment = F5.p_2.H(F5.p_2.K(line).toString(), "#");
                    EditorFragment fragment = (EditorFragment) target;
                    if (isComment) {
                        // The builder holds the line plus "\n", so every call adds exactly one
                        // visual line to the view.
                        SpannableStringBuilder builder = new SpannableStringBuilder(line.concat("\n"));
                        int commentColor = G.b_2.a(fragment.O(), 2131100389);
                        // The span ends at line.length(), so the trailing newline stays
                        // uncoloured; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        builder.setSpan(new ForegroundColorSpan(commentColor), 0, line.length(), 33);
                        TextView codeView = fragment.codeView;
                        if (codeView != null) {
                            codeView.append(builder);
                        }
                    } else {
                        FileAdapter$ServerFile serverFile = fragment.serverFile;
                        if (serverFile == null) {
                            z5.h_2.h("serverFile");
                            throw null;
                        }
                        // Only files whose name check gives "php" get keyword colouring;
                        // everything else is appended as plain text.
                        if (w5.k.o(serverFile.getFileInstance()).equals("php")) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(line.concat("\n"));
                            FileAdapter$ServerFile currentFile = fragment.serverFile;
                            if (currentFile == null) {
                                z5.h_2.h("serverFile");
                                throw null;
                            }
                            if (w5.k.o(currentFile.getFileInstance()).equals("php")) {
                                // Keywords are matched on lower-cased copies, so "ECHO" and "echo"
                                // are coloured alike; the span offsets are then applied to the
                                // original line.
                                String lowerLine = line.toLowerCase(Locale.getDefault());
                                for (String keyword : (List<String>) fragment.keywords) {
                                    String lowerKeyword = keyword.toLowerCase(Locale.getDefault());
                                    // After each hit the search resumes at start + keyword length,
                                    // so hits never overlap; "echo" found at 4 means the next
                                    // search starts at 8. The loop ends when -1 comes back.
                                    for (int start = F5.p_2.z(lowerLine, lowerKeyword, 0, 6); start != -1;
                                            start = F5.p_2.z(lowerLine, lowerKeyword, lowerKeyword.length() + start, 4)) {
                                        int end = lowerKeyword.length() + start;
                                        // only colour whole words
                                        boolean wordStart = start == 0 || !Character.isLetterOrDigit(line.charAt(start - 1));
                                        boolean wordEnd = end == line.length() || !Character.isLetterOrDigit(line.charAt(end));
                                        if (wordStart && wordEnd) {
                                            String trimmedKeyword = F5.p_2.K(keyword).toString();
                                            n5.e_2[] keywordColors = {
                                                    new n5.e_2("int", f.d_2.f(fragment, 2131099757)),
                                                    new n5.e_2("bool", f.d_2.f(fragment, 2131099757)),
                                                    new n5.e_2("float", f.d_2.f(fragment, 2131099757)),
                                                    new n5.e_2("string", f.d_2.f(fragment, 2131099757)),
                                                    new n5.e_2("array", f.d_2.f(fragment, 2131099757)),
                                                    new n5.e_2("object", f.d_2.f(fragment, 2131099757)),
                                                    new n5.e_2("void", f.d_2.f(fragment, 2131099757)),
                                                    new n5.e_2("class", f.d_2.f(fragment, 2131099757)),
                                                    new n5.e_2("if", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("else", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("elseif", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("switch", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("case", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("default", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("for", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("foreach", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("while", G.b_2.a(fragment.O(), 2131100467)),
                                                    new n5.e_2("do", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("function", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("return", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("include", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("require", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("class", f.d_2.f(fragment, 2131099681)),
                                                    new n5.e_2("extends", f.d_2.f(fragment, 2131099681)),
                                                    new n5.e_2("implements", f.d_2.f(fragment, 2131099681)),
                                                    new n5.e_2("public", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("private", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("protected", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("static", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("final", f.d_2.f(fragment, 2131100467)),
                                                    new n5.e_2("try", f.d_2.f(fragment, 2131100477)),
                                                    new n5.e_2("catch", f.d_2.f(fragment, 2131100477)),
                                                    new n5.e_2("throw", f.d_2.f(fragment, 2131100477)),
                                                    new n5.e_2("finally", G.b_2.a(fragment.O(), 2131100477)),
                                                    new n5.e_2("echo", f.d_2.f(fragment, 2131099759)),
                                                    new n5.e_2("print", f.d_2.f(fragment, 2131099759)),
                                                    new n5.e_2("exit", f.d_2.f(fragment, 2131099759)),
                                                    new n5.e_2("new", f.d_2.f(fragment, 2131099759)),
                                                    new n5.e_2("exit", f.d_2.f(fragment, 2131099759)),
                                                    new n5.e_2("isset", f.d_2.f(fragment, 2131099759)),
                                                    new n5.e_2("empty", f.d_2.f(fragment, 2131099759)),
                                                    new n5.e_2("unset", f.d_2.f(fragment, 2131099759)),
                                                    new n5.e_2("die", f.d_2.f(fragment, 2131099759)),
                                                    new n5.e_2("include_once", f.d_2.f(fragment, 2131099759)),
                                                    new n5.e_2("require_once", f.d_2.f(fragment, 2131099759))
                                            };
                                            // The colour is looked up by the trimmed keyword, so
                                            // leading or trailing spaces in fragment.keywords do
                                            // not stop a match.
                                            Integer color = (Integer) o5.q_2.q(keywordColors).get(trimmedKeyword);
                                            // A keyword missing from the table still gets a span,
                                            // coloured -1, which as an Android colour int is
                                            // opaque white.
                                            int spanColor = color != null ? color.intValue() : -1;
                                            builder.setSpan(new ForegroundColorSpan(spanColor), start, end, 33);
                                        }
                                    }
                                }
                            }
                            TextView codeView = fragment.codeView;
                            if (codeView != null) {
                                codeView.append(builder);
                            }
                        } else {
                            TextView codeView = fragment.codeView;
                            if (codeView != null) {
                                codeView.append(line.concat("\n"));
                            }
                        }
                    }
                    return n5.k.a;
                }
            case 1:
                {
                    // Every line gains a trailing "\n", so the result always ends in a newline;
                    // "a" and "b" give "a\nb\n".
                    String line = (String) o;
                    ((StringBuilder) target).append(line).append("\n");
                    return n5.k.a;
                }
            default:
                {
                    // Lines are stored unchanged, in the order they arrive.
                    String line = (String) o;
                    z5.h_2.e(line, "it");
                    ((ArrayList) target).add(line);
                    return n5.k.a;
                }
        }
    }
}
