/*
 * Receives each piece of console output that ServerConsole.notifyListeners broadcasts.
 */
package app.console;

public interface ConsoleOutputListener {
    public abstract void onOutput(CharSequence log);
}
