/*
 * Coroutine body that deletes one stored command, found by its id, from the fragment's database
 * using the CommandDao's shared delete statement inside a transaction. It needs fragment.db to be
 * set and must run off the main thread, because assertNotMainThread throws there. create makes a
 * fresh instance for each launch with the same fragment and entry, and invoke runs it once with
 * Unit.
 */
package app.commands;

import com.peltavik.pmmpplugins.db.AppDb;

import app.db.Command;
import app.db.CommandDao;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConsoleFragment fragment;
    public final Command entry;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // A new instance per create keeps each launch's continuation state separate; the value
        // argument is not used.
        return new DeleteCommand(fragment, entry, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteCommand) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AppDb appDb = fragment.db;
        // If the database has not been assigned yet, this throws
        // UninitializedPropertyAccessException naming appDb, so the throw null is never reached.
        if (appDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appDb");
            throw null;
        }
        CommandDao dao = appDb.commandDao();
        RoomDatabase database = dao.database;
        // The endTransaction() call in the finally block always runs. setTransactionSuccessful() is
        // reached only when the statement finished without throwing.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            SharedSQLiteStatement adapter = dao.deletionAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                // Binds the entry's id to the first placeholder; SQLite bind indexes start at 1.
                statement.bindLong(1, entry.id);
                // The count of deleted rows is discarded, so an id with no matching row deletes
                // nothing and raises no error.
                statement.executeUpdateDelete();
            } finally {
                // Returns the shared statement to the adapter for reuse, even when executing it
                // threw.
                adapter.release(statement);
            }
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }

    public DeleteCommand(ConsoleFragment fragment, Command entry, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.entry = entry;
    }
}
