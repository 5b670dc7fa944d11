/*
 * Supplies SharedSQLiteStatement with the SQL for one statement, fixed at construction by kind and
 * returned from createQuery. Each instance stands for a single statement text, and callers reuse
 * it through acquire() and release(). The texts cover credential, showcase, signature-mask,
 * survey, user and work-scheduling tables. Callers must bind their values in the order in which
 * the ? placeholders appear.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** Shared statement whose SQL is selected by {@link #kind}. */
public final class StatementAdapter extends SharedSQLiteStatement {
   /**
    * Values 0 to 28 each have their own case. Any other value, negatives included, falls through
    * to the generation update.
    */
   public final int kind;

   public StatementAdapter(RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
   }

   @Override
   public final String createQuery() {
      switch(this.kind) {
         case 0:
            return "DELETE FROM credentialentity WHERE credentialId = ?";
         case 1:
            return "DELETE FROM credentialentity WHERE ownerId = ?";
         case 2:
            // There are eighteen placeholders: the seventeen SET values in the listed column
            // order, then credentialId last. key is back-quoted because it is an SQL keyword.
            return "\n        UPDATE credentialentity \n        SET serialNumber = ?,\n        ownerId = ?,\n        certificateList = ?,\n        status = ?,\n        issuerDN = ?,\n        subjectDN = ?,\n        validFrom = ?,\n        validTo = ?,\n        otp = ?,\n        pin = ?,\n        `key` = ?,\n        label = ?,\n        otpTokenStatus = ?,\n        otpDeliveryMode = ?,\n        otpPhoneNumber = ?,\n        otpEmail = ?,\n        isMultiSigned = ?\n        WHERE credentialId = ?\n        ";
         case 3:
            return "UPDATE credentialentity SET isDefault = 0 WHERE ownerId = ?";
         case 4:
            // There are three placeholders: the new isDefault value, then credentialId, then
            // ownerId. Kind 3 clears the flag for all of an owner's rows, so running it before
            // this one leaves at most the named row set for that owner.
            return "UPDATE credentialentity SET isDefault = ? WHERE credentialId = ? AND ownerId = ?";
         case 5:
            return "UPDATE showcaseentity SET canBeShown = ? WHERE ownerId =? AND tagName = ?";
         case 6:
            return "DELETE FROM signaturemaskentity WHERE id = ?";
         case 7:
            return "UPDATE signaturemaskentity SET isSelected = ? WHERE id = ?";
         case 8:
            return "UPDATE surveydataentity SET canShowSurveyDialog = ? WHERE ownerId = ?";
         case 9:
            return "UPDATE surveydataentity SET completedSignaturesCount = ? WHERE ownerId = ?";
         case 10:
            return "UPDATE surveydataentity SET remindMeLaterCount = ? WHERE ownerId = ?";
         case 11:
            return "UPDATE surveydataentity SET surveyReminderLastDateShown = ? WHERE ownerId = ?";
         case 12:
            return "UPDATE userentity SET profilePictureUri = NULL WHERE userId = ?";
         case 13:
            return "UPDATE userentity SET accessToken = NULL, refreshToken = NULL, authCodeVerifier = NULL WHERE userId = ?";
         case 14:
            return "\n        UPDATE userentity \n        SET accessToken = ?, refreshToken = ?, authCodeVerifier = ? \n        WHERE userId = ?\n        ";
         case 15:
            return "UPDATE userentity SET email = ?, firstName = ?, lastName = ? WHERE userId = ?";
         case 16:
            return "UPDATE userentity SET askBeforeRemovingDocument = ? WHERE userId = ?";
         case 17:
            return "UPDATE userentity SET selectedAppLanguage = ? WHERE userId = ?";
         case 18:
            return "UPDATE userentity SET profilePictureUri = ? WHERE userId = ?";
         case 19:
            return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
         case 20:
            return "DELETE FROM SystemIdInfo where work_spec_id=?";
         case 21:
            return "DELETE from WorkProgress where work_spec_id=?";
         case 22:
            return "DELETE FROM WorkProgress";
         case 23:
            return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
         case 24:
            return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
         case 25:
            // The literal equals Long.MAX_VALUE. It is written only when both the id and
            // next_schedule_time_override_generation match.
            return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
         case 26:
            return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
         case 27:
            return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
         case 28:
            return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
         default:
            // Increments generation by one for the given id, so a row at 3 becomes 4.
            return "UPDATE workspec SET generation=generation+1 WHERE id=?";
      }
   }
}
