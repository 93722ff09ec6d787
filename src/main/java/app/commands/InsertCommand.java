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
 * Coroutine body that inserts one command row built from the description and command strings.
 */
public final class InsertCommand extends SuspendLambda implements Function2 {
    public final ConsoleFragment fragment;
    public final String description;
    public final String command;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The strings are copied into the new instance, so every launch inserts the same values.
        String description = this.description;
        String command = this.command;
        return new InsertCommand(fragment, description, command, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InsertCommand) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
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
        // The id is set to 0 here, and the stored id is decided by the insertion adapter. The
        // array only ever has one element.
        Command[] commandArr = {new Command(0, description, command)};
        B0.m_2 appDB_Impl = (AppDb_Impl) dao.database;
        appDB_Impl.b();
        // m() runs only when binding and executing succeeded. j() in the finally block runs on
        // every path.
        appDB_Impl.c();
        try {
            a1.b_2 adapter = (a1.b_2) dao.insertionAdapter;
            G0.j statement = adapter.a();
            try {
                adapter.o(statement, commandArr[0]);
                statement.a();
            } finally {
                // The statement goes back to the adapter even when binding or execution throws.
                adapter.m(statement);
            }
            appDB_Impl.m();
            return Unit.INSTANCE;
        } finally {
            appDB_Impl.j();
        }
    }

    public InsertCommand(ConsoleFragment fragment, String description, String command, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.description = description;
        this.command = command;
    }
}
