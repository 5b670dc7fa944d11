package app.credentials.db;

import java.util.concurrent.Callable;

/**
 * Runs one single-parameter write chosen by kind. 0 uses deleteByCredentialIdStatement, 1 uses
 * deleteByOwnerStatement, and any other value uses clearDefaultStatement. The three branches
 * differ only in that choice.
 */
public final class ExecuteStringCallable implements Callable {
    public final int kind;
    public final IgSmartDaoImpl dao;
    public final String argument;

    public ExecuteStringCallable(IgSmartDaoImpl dao, String argument, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                androidx.room.s_2 sharedStatement = this.dao.deleteByCredentialIdStatement;
                c1.f statement = sharedStatement.a();
                String argument = this.argument;
                // A null argument goes to parameter 1 through x rather than n, so n is never
                // handed null.
                if (argument == null) {
                    statement.x(1);
                } else {
                    statement.n(1, argument);
                }
                androidx.room.o_2 database = this.dao.database;
                database.c();
                // If t throws, o is skipped, but the finally block still runs j and passes the
                // statement to c.
                try {
                    statement.t();
                    database.o();
                } finally {
                    database.j();
                    sharedStatement.c(statement);
                }
                // The value of t is discarded, and every kind returns the same C5.j_2.a.
                return C5.j_2.a;
            }
            case 1: {
                IgSmartDaoImpl dao = this.dao;
                androidx.room.s_2 sharedStatement = dao.deleteByOwnerStatement;
                c1.f statement = sharedStatement.a();
                String argument = this.argument;
                if (argument == null) {
                    statement.x(1);
                } else {
                    statement.n(1, argument);
                }
                androidx.room.o_2 database = this.dao.database;
                database.c();
                try {
                    statement.t();
                    database.o();
                } finally {
                    database.j();
                    sharedStatement.c(statement);
                }
                return C5.j_2.a;
            }
            default: {
                androidx.room.s_2 sharedStatement = this.dao.clearDefaultStatement;
                c1.f statement = sharedStatement.a();
                String argument = this.argument;
                if (argument == null) {
                    statement.x(1);
                } else {
                    statement.n(1, argument);
                }
                androidx.room.o_2 database = this.dao.database;
                database.c();
                try {
                    statement.t();
                    database.o();
                } finally {
                    database.j();
                    sharedStatement.c(statement);
                }
                return C5.j_2.a;
            }
        }
    }
}
