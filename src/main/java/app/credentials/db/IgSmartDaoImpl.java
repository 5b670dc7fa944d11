/*
 * Builds, in its constructor, the converters and adapters a credential DAO works with, all bound
 * to the one database passed in. The five statement adapters use StatementAdapter kinds 0 to 4,
 * which are the credentialentity delete, full-row update and isDefault statements defined there.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;

import com.syvoto.mobile.igsmart.db.IgSmartDatabase;

import converters.ListConverter;
import converters.OtpConverter;
import converters.PinConverter;

public final class IgSmartDaoImpl implements CredentialDaoBase {
   public final RoomDatabase database;
   public final EntityInsertAdapter __insertAdapterOfDocumentEntity;
   public final StatementAdapter deleteByCredentialIdStatement;
   public final StatementAdapter deleteByOwnerStatement;
   public final StatementAdapter updateCredentialStatement;
   public final StatementAdapter clearDefaultStatement;
   public final StatementAdapter setDefaultStatement;
   public final ListConverter listConverter;
   public final OtpConverter dateConverter;
   public final PinConverter bitmapConverter;
   public final ListConverter uriConverter;

   public IgSmartDaoImpl(final IgSmartDatabase __db) {
      // The converters are created first, so they are already set when the insert adapter below is
      // given this object.
      this.listConverter = new ListConverter(2);
      this.dateConverter = new OtpConverter(1);
      this.bitmapConverter = new PinConverter(1);
      this.uriConverter = new ListConverter(1);
      this.database = __db;
      this.__insertAdapterOfDocumentEntity = new EntityInsertAdapter(this, __db, 0);
      new DeleteAdapter(__db, 1);
      // In StatementAdapter.createQuery, kinds 0 to 4 give: delete by credentialId, delete by
      // ownerId, the full-row update, clearing isDefault for an owner, and setting isDefault for
      // one credential.
      this.deleteByCredentialIdStatement = new StatementAdapter(__db, 0);
      this.deleteByOwnerStatement = new StatementAdapter(__db, 1);
      this.updateCredentialStatement = new StatementAdapter(__db, 2);
      this.clearDefaultStatement = new StatementAdapter(__db, 3);
      this.setDefaultStatement = new StatementAdapter(__db, 4);
   }
}
