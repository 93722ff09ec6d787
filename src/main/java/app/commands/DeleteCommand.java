package app.commands;

import com.peltavik.pmmpplugins.db.AppDb;
import com.peltavik.pmmpplugins.db.AppDb_Impl;

import app.db.Command;
import app.db.CommandDao;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that deletes one saved command. Rows are matched only by the entry's id, bound as
 * parameter 1.
 */
public final class DeleteCommand extends SuspendLambda implements Function2 {
    public final ConsoleFragment fragment;
    public final Command entry;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each call builds a fresh copy carrying the same fragment and entry, so one instance can
        // be launched more than once.
        return new DeleteCommand(fragment, entry, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteCommand) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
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
        B0.m_2 appDB_Impl = (AppDb_Impl) dao.database;
        // The j() call in the finally block always runs. m() is reached only when the statement
        // finished without throwing.
        appDB_Impl.b();
        appDB_Impl.c();
        try {
            B0.t_2 adapter = (a1.e_2) dao.deletionAdapter;
            G0.j statement = adapter.a();
            try {
                statement.n(1, entry.id);
                statement.b();
            } finally {
                // The statement is handed back to the adapter even when executing it throws.
                adapter.m(statement);
            }
            appDB_Impl.m();
            return Unit.INSTANCE;
        } finally {
            appDB_Impl.j();
        }
    }

    public DeleteCommand(ConsoleFragment fragment, Command entry, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.entry = entry;
    }
}
