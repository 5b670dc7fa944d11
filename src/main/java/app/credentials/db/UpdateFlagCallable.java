package app.credentials.db;

import persistence.AppDataAccess;

import java.util.concurrent.Callable;

/**
 * kind is fixed by the constructor that was used, so each cast in call matches the dao type that
 * constructor accepted.
 */
public final class UpdateFlagCallable implements Callable {
    public final int kind;
    public final DaoBase dao;
    public final boolean enabled;
    public final String credentialId;
    public final String value;

    public UpdateFlagCallable(AppDataAccess dao, boolean enabled, String credentialId, String value) {
        this.kind = 1;
        this.dao = dao;
        this.enabled = enabled;
        this.credentialId = credentialId;
        this.value = value;
    }

    /**
     * This form always binds 1 for the flag, because enabled is forced to true.
     */
    public UpdateFlagCallable(IgSmartDaoImpl dao, String credentialId, String value) {
        this.kind = 0;
        this.dao = dao;
        this.enabled = true;
        this.credentialId = credentialId;
        this.value = value;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                androidx.room.s_2 sharedStatement = ((IgSmartDaoImpl) this.dao).setDefaultStatement;
                c1.f statement = sharedStatement.a();
                // The boolean binds as 1 or 0. credentialId and value follow as parameters 2 and
                // 3, through x when null.
                statement.N(1, enabled ? 1 : 0);
                if (this.credentialId == null) {
                    statement.x(2);
                } else {
                    statement.n(2, this.credentialId);
                }
                if (this.value == null) {
                    statement.x(3);
                } else {
                    statement.n(3, this.value);
                }
                androidx.room.o_2 database = ((IgSmartDaoImpl) this.dao).database;
                database.c();
                try {
                    statement.t();
                    database.o();
                } finally {
                    database.j();
                    sharedStatement.c(statement);
                }
                // Kind 0 discards the result of t, while the default branch returns it.
                return C5.j_2.a;
            }
            default: {
                androidx.room.s_2 sharedStatement = (StatementAdapter) ((AppDataAccess) this.dao).updateFlagStatement;
                c1.f statement = sharedStatement.a();
                statement.N(1, enabled ? 1 : 0);
                if (this.credentialId == null) {
                    statement.x(2);
                } else {
                    statement.n(2, this.credentialId);
                }
                if (this.value == null) {
                    statement.x(3);
                } else {
                    statement.n(3, this.value);
                }
                androidx.room.o_2 database = (androidx.room.o_2) ((AppDataAccess) this.dao).database;
                database.c();
                Integer result;
                try {
                    result = statement.t();
                    database.o();
                    return result;
                } finally {
                    database.j();
                    sharedStatement.c(statement);
                }
            }
        }
    }
}
