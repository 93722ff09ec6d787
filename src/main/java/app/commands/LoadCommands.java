/*
 * Coroutine body that reads every row of the Command table into an ArrayList of Command objects
 * and returns that list as the coroutine result. It uses the fragment's database, needs
 * fragment.db to be set, and must run off the main thread. An empty table gives an empty list.
 */
package app.commands;

import android.database.Cursor;

import com.peltavik.pmmpplugins.db.AppDb;

import java.util.ArrayList;

import app.db.Command;
import app.db.CommandDao;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class LoadCommands extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConsoleFragment fragment;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadCommands(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadCommands) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AppDb appDb = fragment.db;
        if (appDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appDb");
            throw null;
        }
        CommandDao dao = appDb.commandDao();
        // Calling getClass on a null dao throws NullPointerException, so this line acts only as a
        // null check.
        dao.getClass();
        // The 0 means no bind arguments, because the SQL has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Command", 0);
        RoomDatabase database = dao.database;
        // Only reads happen here, so there is none of the transaction bracket that the insert and
        // delete paths use.
        database.assertNotMainThread();
        Cursor cursor = database.query(query);
        try {
            // Each column index is looked up once before the loop; a missing column throws here,
            // before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int commandIndex = CursorUtil.getColumnIndexOrThrow(cursor, "command");
            // The row count is the initial capacity, so the list does not grow while it fills.
            ArrayList commands = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // getString returns null for a NULL column, which is then passed straight into
                // Command.
                commands.add(new Command(cursor.getInt(idIndex), cursor.getString(descriptionIndex), cursor.getString(commandIndex)));
            }
            return commands;
        } finally {
            // The cursor is closed, and the query is released, whether mapping succeeds or throws.
            cursor.close();
            // After release the query object goes back to Room's pool and must not be used again.
            query.release();
        }
    }

    public LoadCommands(ConsoleFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }
}
