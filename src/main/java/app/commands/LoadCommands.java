package app.commands;

import android.database.Cursor;

import com.peltavik.pmmpplugins.db.AppDb;
import com.peltavik.pmmpplugins.db.AppDb_Impl;

import java.util.ArrayList;

import app.db.Command;
import app.db.CommandDao;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that reads every row of the Command table into a list of Command objects. An
 * empty table gives an empty list, not null.
 */
public final class LoadCommands extends SuspendLambda implements Function2 {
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
        e3.e_2.p(result);
        AppDb appDb = fragment.db;
        if (appDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appDb");
            throw null;
        }
        CommandDao dao = appDb.commandDao();
        dao.getClass();
        B0.q_2 query = B0.q_2.c(0, "SELECT * FROM Command");
        B0.m_2 appDB_Impl = (AppDb_Impl) dao.database;
        // Only reads happen here, so there is none of the c()/m()/j() bracket that the insert and
        // delete paths use.
        appDB_Impl.b();
        Cursor cursor = appDB_Impl.l(query);
        try {
            // Columns are looked up by name, so the row mapping does not depend on the column
            // order SELECT * returns.
            int idIndex = com.bumptech.glide.c_2.m(cursor, "id");
            int descriptionIndex = com.bumptech.glide.c_2.m(cursor, "description");
            int commandIndex = com.bumptech.glide.c_2.m(cursor, "command");
            // Sized to the row count up front. Text columns holding SQL NULL come back as null
            // strings.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new Command(cursor.getInt(idIndex), cursor.getString(descriptionIndex), cursor.getString(commandIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed, and the query's g() runs, whether mapping succeeds or throws.
            cursor.close();
            query.g();
        }
    }

    public LoadCommands(ConsoleFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }
}
