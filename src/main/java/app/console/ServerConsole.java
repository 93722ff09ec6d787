package app.console;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.io.FilesKt;
import kotlin.text.Regex;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.peltavik.pmmpplugins.server.ServerService;

import java.io.BufferedReader;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import refs.FragmentRef;

public final class ServerConsole {
    public static ProcessBuilder processBuilder;
    public static StringBuilder outputBuffer;
    public static HideButtonCallback hideCallback;
    public static FragmentRef statusScreen;
    public static Process serverProcess;
    public static OutputStream serverInput;
    public static String binaryPath;
    public static BufferedReader serverOutput;
    public static final Regex ansiCodePattern = new Regex("\\[([\\d;]+)m|\n");
    public static final Regex escapeCodePattern = new Regex("\u001b\\[[;\\d]*m");
    public static final Regex bellPattern = new Regex("\u0007");
    public static final Regex titlePattern = new Regex("\u001b]0;");
    public static final Regex pipePattern = new Regex("\\|");
    public static final Map<String, Integer> colorMap;
    public static final ArrayList listeners;

    static {
        Pair[] colorPairs = new Pair[6];
        Integer cyan = Color.rgb(51, 255, 255);
        colorPairs[0] = new Pair("[38;5;87m", cyan);
        Integer orange = Color.rgb(255, 153, 0);
        Pair orangePair = new Pair("[38;5;214m", orange);
        Integer green = Color.rgb(51, 255, 51);
        Pair greenPair = new Pair("[38;5;83m", green);
        Integer yellow = Color.rgb(255, 255, 51);
        Pair yellowPair = new Pair("[38;5;227m", yellow);
        Integer red = Color.rgb(255, 51, 51);
        Pair redPair = new Pair("[38;5;203m", red);
        Integer teal = Color.rgb(0, 153, 153);
        Pair tealPair = new Pair("[38;5;37m", teal);
        colorPairs[1] = orangePair;
        colorPairs[2] = greenPair;
        colorPairs[3] = yellowPair;
        colorPairs[4] = redPair;
        colorPairs[5] = tealPair;
        colorMap = MapsKt.mapOf(colorPairs);
        listeners = new ArrayList<>();
    }

    public static final void stopProcess() {
        try {
            if (serverProcess != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Process p = serverProcess;
                    if (p != null) {
                        p.destroyForcibly();
                    }
                } else {
                    Process p = serverProcess;
                    if (p != null) {
                        p.destroy();
                    }
                }

                OutputStream input = serverInput;
                // A process that has already ended refuses the bytes still buffered for it (a "stop" sent after
                // its end); its stdin is closed all the same, and the teardown goes on.
                try {
                    if (input != null) {
                        input.flush();
                    }

                    input = serverInput;
                    if (input != null) {
                        input.close();
                    }
                } catch (java.io.IOException ended) {
                }

                BufferedReader output = serverOutput;
                if (output != null) {
                    output.close();
                }

                serverProcess = null;
                serverOutput = null;
                outputBuffer = null;
            }

        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final Object writeLog(String message,
                                        Context context,
                                        Continuation continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new LogWriter(context, message, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : kotlin.Unit.INSTANCE;
    }

    public static final void notifyListeners(CharSequence log) {
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            ConsoleOutputListener listener = (ConsoleOutputListener) iterator.next();
            listener.onOutput(log);
        }

    }

    public static boolean isServerRunning() {
        boolean running = true;

        try {
            Process process = serverProcess;
            if (process != null) {
                // throws while the process is still running
                process.exitValue();
            }

            running = false;
        } catch (Exception e) {
        }

        return running;
    }

    public static boolean isProcessStopped() {
        return !isServerRunning();
    }

    public static final void stopServer(Context context) {
        sendCommand("stop");
        context.stopService(new Intent(context, ServerService.class));
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ProcessStopTask(context).run(cont));
        listeners.clear();
    }

    public static final CharSequence ansiToSpannable(String ansi) {
        CharSequence spannable = ansi;
        ArrayList parts = new ArrayList();
        if (ansi.contains("\u001b") && ansi.length() != 0) {
            ArrayList<String> sequences = new ArrayList<>();
            StringTokenizer tokens = new StringTokenizer(ansi, "\u001b");

            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();
                sequences.add(token);
            }

            for (String sequence : sequences) {
                Regex regex = ansiCodePattern;
                if (!regex.containsMatchIn(sequence)) {
                    if (!sequence.equals("[m")) {
                        parts.add(new SpannableStringBuilder(sequence));
                    }
                    continue;
                }
                Matcher matcher = regex.toPattern().matcher(sequence);
                while (matcher.find()) {
                    String text = sequence.substring(matcher.end());
                    String group = matcher.group();
                    SpannableStringBuilder span;
                    if (group.equals("\n")) {
                        String line = text.concat("\n");
                        span = new SpannableStringBuilder(line);
                    } else {
                        span = new SpannableStringBuilder(text);
                    }
                    if (text.length() > 0) {
                        String code = matcher.group();
                        Integer color = colorMap.get(code);
                        int colorValue = color != null ? color.intValue() : Color.WHITE;
                        span.setSpan(new ForegroundColorSpan(colorValue), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        parts.add(span);
                        continue;
                    }
                    parts.add("\n");
                }
            }
            SpannableStringBuilder result = new SpannableStringBuilder();
            spannable = result;
            CollectionsKt.joinTo(parts, result, " ", "", "", -1, "...", null);
        }

        return spannable;
    }

    public static void sendCommand(String cmd) {
        try {
            OutputStream input = serverInput;
            if (input != null) {
                byte[] bytes = cmd.concat("\r\n").getBytes(kotlin.text.Charsets.UTF_8);
                input.write(bytes);
            }

            input = serverInput;
            if (input != null) {
                input.flush();
            }
        } catch (Exception e) {
        }

    }

    public static void clearLog(Context context) {
        FilesKt.writeText(new File(context.getFilesDir(), "current.log"), "", Charset.defaultCharset());
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
