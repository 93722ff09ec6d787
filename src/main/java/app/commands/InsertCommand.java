/*
 * Coroutine body that adds one command row, built from the stored description and command text, to
 * the fragment's database. It goes through the CommandDao's insertion adapter inside a
 * transaction. It needs fragment.db to be set and must run off the main thread. create copies the
 * fields into a fresh instance, and invoke runs it once with Unit.
 */
package app.commands;

import com.peltavik.pmmpplugins.db.AppDb;

import app.db.Command;
import app.db.CommandDao;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class InsertCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConsoleFragment fragment;
    /**
     * Text stored in the description column of the new row.
     */
    public final String description;
    /**
     * Text stored in the command column of the new row.
     */
    public final String command;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new InsertCommand(fragment, description, command, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InsertCommand) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AppDb appDb = fragment.db;
        // Throws UninitializedPropertyAccessException when the database has not been assigned; the
        // throw null after it is never reached.
        if (appDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appDb");
            throw null;
        }
        CommandDao dao = appDb.commandDao();
        // The id is set to 0 here, and the stored id is decided by the insertion adapter.
        Command row = new Command(0, description, command);
        RoomDatabase database = dao.database;
        database.assertNotMainThread();
        // setTransactionSuccessful() runs only when binding and executing succeeded. endTransaction()
        // in the finally block runs on every path.
        database.beginTransaction();
        try {
            CommandDao.Insertion adapter = dao.insertionAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                // The adapter fills the statement's placeholders from the row's fields.
                adapter.bind(statement, row);
                // The row id that executeInsert returns is discarded, so the caller does not learn
                // the new id.
                statement.executeInsert();
            } finally {
                // Releasing in finally hands the shared statement back even if the insert threw.
                adapter.release(statement);
            }
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * create later reuses these same values for each new instance.
     */
    public InsertCommand(ConsoleFragment fragment, String description, String command, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.description = description;
        this.command = command;
    }
}
