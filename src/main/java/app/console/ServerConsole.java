package app.console;

import F5.p_2;

import H5.C_2;
import H5.K_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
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

import o5.q_2;

import refs.FragmentRef;

public final class ServerConsole {
    public static ProcessBuilder processBuilder;
    public static StringBuilder outputBuffer;
    public static HideButtonCallback hideButtonCallback;
    public static FragmentRef consoleFragment;
    public static Process serverProcess;
    public static OutputStream serverInput;
    public static String serverPath;
    public static BufferedReader serverOutput;
    public static final F5.h_2 ansiCodePattern = new F5.h_2("\\[([\\d;]+)m|\n");
    public static final F5.h_2 escapeCodePattern = new F5.h_2("\u001b\\[[;\\d]*m");
    public static final F5.h_2 bellPattern = new F5.h_2("\u0007");
    public static final F5.h_2 titlePattern = new F5.h_2("\u001b]0;");
    public static final F5.h_2 pipePattern = new F5.h_2("\\|");
    public static final Object colorMap;
    public static final ArrayList listeners;

    static {
        n5.e_2[] colorPairs = new n5.e_2[6];
        Integer cyan = Color.rgb(51, 255, 255);
        colorPairs[0] = new n5.e_2("[38;5;87m", cyan);
        Integer orange = Color.rgb(255, 153, 0);
        n5.e_2 orangePair = new n5.e_2("[38;5;214m", orange);
        Integer green = Color.rgb(51, 255, 51);
        n5.e_2 greenPair = new n5.e_2("[38;5;83m", green);
        Integer yellow = Color.rgb(255, 255, 51);
        n5.e_2 yellowPair = new n5.e_2("[38;5;227m", yellow);
        Integer red = Color.rgb(255, 51, 51);
        n5.e_2 redPair = new n5.e_2("[38;5;203m", red);
        Integer teal = Color.rgb(0, 153, 153);
        n5.e_2 tealPair = new n5.e_2("[38;5;37m", teal);
        colorPairs[1] = orangePair;
        colorPairs[2] = greenPair;
        colorPairs[3] = yellowPair;
        colorPairs[4] = redPair;
        colorPairs[5] = tealPair;
        colorMap = q_2.q(colorPairs);
        listeners = new ArrayList<>();
    }

    public static final void stopProcess() {
        try {
            if (serverProcess != null) {
                if (Build.VERSION.SDK_INT >= 26) {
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
                if (input != null) {
                    input.flush();
                }

                input = serverInput;
                if (input != null) {
                    input.close();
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
                                        s5.g_2 continuation) {
        Object result = C_2.r(K_2.b, new LogWriter(context, message, null), continuation);
        return result == r5.a_2.COROUTINE_SUSPENDED ? result : n5.k.a;
    }

    public static final void notifyListeners(CharSequence log) {
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            ConsoleOutputListener listener = (ConsoleOutputListener) iterator.next();
            listener.onOutput(log);
        }

    }

    public static boolean isServerRunning() {
        boolean ret = true;

        try {
            Process process = serverProcess;
            if (process != null) {
                // throws while the process is still running
                process.exitValue();
            }

            ret = false;
        } catch (Exception e) {
        }

        return ret;
    }

    public static final void stopServer(Context context) {
        sendCommand("stop");
        context.stopService(new Intent(context, ServerService.class));
        C_2.l(C_2.a(K_2.a), null, new ProcessStopTask(context, null), 3);
        listeners.clear();
    }

    public static final CharSequence ansiToSpannable(String ansi) {
        CharSequence spannable = ansi;
        ArrayList parts = new ArrayList();
        if (p_2.v(ansi, "\u001b") && ansi.length() != 0) {
            ArrayList out = new ArrayList();
            StringTokenizer tokens = new StringTokenizer(ansi, "\u001b");

            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();
                out.add(token);
            }

            for (String sequence : (ArrayList<String>) out) {
                F5.h_2 regex = ansiCodePattern;
                if (!regex.y.matcher(sequence).find()) {
                    if (!sequence.equals("[m")) {
                        parts.add(new SpannableStringBuilder(sequence));
                    }
                    continue;
                }
                if (sequence.length() < 0) {
                    String message = "Start index out of bounds: 0, input length: " + sequence.length();
                    throw new IndexOutOfBoundsException(message);
                }
                F5.f_2 firstMatch = new F5.f_2(regex, 0, sequence);
                // unused static read
                F5.g_2 nextMatch = F5.g_2.G;
                E5.c_2 matchSequence = new E5.c_2(firstMatch);
                E5.b_2 matches = new E5.b_2(matchSequence);
                while (matches.hasNext()) {
                    Matcher matcher = ((F5.e_2) matches.next()).a;
                    String text = sequence.substring(q_2.x(matcher.start(), matcher.end()).z + 1);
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
                        Integer color = (Integer) ((Map) colorMap).get(code);
                        int colorValue = color != null ? color.intValue() : -1;
                        span.setSpan(new ForegroundColorSpan(colorValue), 0, text.length(), 33);
                        parts.add(span);
                        continue;
                    }
                    parts.add("\n");
                }
            }
            SpannableStringBuilder result = new SpannableStringBuilder();
            spannable = result;
            o5.f_2.B(parts, result, " ", "", "", "...", null);
        }

        return spannable;
    }

    public static void sendCommand(String cmd) {
        try {
            OutputStream input = serverInput;
            if (input != null) {
                byte[] bytes = cmd.concat("\r\n").getBytes(F5.a_2.a);
                input.write(bytes);
            }

            OutputStream input2 = serverInput;
            if (input2 != null) {
                input2.flush();
            }
        } catch (Exception e) {
        }

    }

    public static void clearLog(Context context) {
        f6.b_2.l(new File(context.getFilesDir(), "current.log"), "", Charset.defaultCharset(), false);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
