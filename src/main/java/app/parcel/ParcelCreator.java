/*
 * Rebuilds one of thirty object types from a Parcel, and writes a GetServiceRequest back out. A
 * single creator class serves every type: the int fixed at construction selects, in both
 * createFromParcel and newArray, which object or array is built, so the two switches must keep the
 * same index-to-type mapping. Most cases read a tagged layout. They loop over int headers until
 * the position returned by w_2.Q is reached, dispatching on each header's low 16 bits. Cases 21 to
 * 26 instead hand the Parcel to the target's own constructor or read values in a fixed order.
 * writeGetServiceRequest emits the same field numbers that case 20 reads back.
 */
package app.parcel;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.navigation.NavBackStackEntryState;
import androidx.work.w_2;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.identity.SignInPassword;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.zzk;
import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;
import com.google.android.gms.fido.fido2.api.common.zzab;
import com.google.android.gms.fido.fido2.api.common.zzad;
import com.google.android.gms.fido.fido2.api.common.zzz;
import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.PerfSession;

import java.util.ArrayList;

/**
 * Implemented as a raw Parcelable.Creator so one class can return many element types; callers
 * receive Object and must cast to the type their index selects. Each distinct creator is simply an
 * instance holding a different index.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects the decoded type: 0 through 28 each map to one class, and any other value, negatives
     * included, falls to the default branch that builds zzad. Being final and set once, a given
     * instance always decodes the same type.
     */
    public final int type;

    /**
     * The index is stored unchecked; an out-of-range value raises no error here and instead
     * selects the default type in both switches.
     */
    public ParcelCreator(int index) {
        this.type = index;
    }
    /**
     * Writes a GetServiceRequest as a tagged record using field numbers 1 through 8 and 10 through
     * 15, the same set that case 20 of createFromParcel reads, with the same value kind at each
     * number. The writer emits fields in ascending order, but the reader dispatches per header and
     * does not depend on that order. The flags argument is passed only to the calls that write
     * nested objects or arrays (S and P).
     */
    public static void writeGetServiceRequest(GetServiceRequest getServiceRequest, Parcel parcel, int flags) {
        // The value V returns is kept and handed to X after the last field, so every field write
        // must stay between these two calls.
        int start = com.google.common.util.concurrent.c_2.V(parcel, 20293);
        int value = getServiceRequest.a;
        // Each fixed-width field is a Y call with the field number and 4, immediately followed by
        // writeInt, which puts exactly four bytes; keep each pair adjacent and in this order.
        com.google.common.util.concurrent.c_2.Y(parcel, 1, 4);
        parcel.writeInt(value);
        com.google.common.util.concurrent.c_2.Y(parcel, 2, 4);
        parcel.writeInt(getServiceRequest.b);
        com.google.common.util.concurrent.c_2.Y(parcel, 3, 4);
        parcel.writeInt(getServiceRequest.c);
        // Strings, the binder, arrays, the bundle and the account go through helpers that take the
        // field number directly instead of a separate Y call.
        com.google.common.util.concurrent.c_2.Q(parcel, 4, getServiceRequest.d);
        com.google.common.util.concurrent.c_2.O(parcel, 5, getServiceRequest.e);
        com.google.common.util.concurrent.c_2.S(parcel, 6, getServiceRequest.f, flags);
        com.google.common.util.concurrent.c_2.M(parcel, 7, getServiceRequest.g);
        com.google.common.util.concurrent.c_2.P(parcel, 8, getServiceRequest.h, flags);
        // Numbering jumps from 8 to 10; case 20 treats any field 9 it meets like an unknown
        // number.
        com.google.common.util.concurrent.c_2.S(parcel, 10, getServiceRequest.j, flags);
        com.google.common.util.concurrent.c_2.S(parcel, 11, getServiceRequest.k, flags);
        com.google.common.util.concurrent.c_2.Y(parcel, 12, 4);
        // Booleans travel as an int, 1 for true and 0 for false; case 20 reads fields 12 and 14
        // back into its two flags.
        parcel.writeInt(getServiceRequest.l ? 1 : 0);
        com.google.common.util.concurrent.c_2.Y(parcel, 13, 4);
        parcel.writeInt(getServiceRequest.m);
        // Same boolean-as-int encoding as field 12, computed before the Y call so the header and
        // the value stay adjacent.
        int flag = getServiceRequest.n ? 1 : 0;
        com.google.common.util.concurrent.c_2.Y(parcel, 14, 4);
        parcel.writeInt(flag);
        com.google.common.util.concurrent.c_2.Q(parcel, 15, getServiceRequest.p);
        // Must remain the final call, since it receives the start value saved at the top and every
        // field must precede it.
        com.google.common.util.concurrent.c_2.X(parcel, start);
    }

    /**
     * Decodes one object of the type chosen by the index. Tagged cases share one pattern: defaults
     * are set first, and each header's low 16 bits pick the field. Fields may arrive in any order,
     * and a repeated field overwrites the earlier value. A field that never arrives keeps its
     * default (null, false, 0, or the nonzero defaults noted in cases 9, 14 and 20). Unknown
     * numbers are routed to w_2.N instead of stopping the loop.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The case numbers here must line up one to one with those in newArray.
        switch (this.type) {
            case 0: {
                // The returned end bounds the loop below, and the same value is passed to w_2.o
                // once the loop finishes.
                int end = w_2.Q(parcel);
                PendingIntent pendingIntent = null;
                // The loop runs until the Parcel position reaches end, so every branch, the
                // unknown-field one included, must move the position forward or the loop never
                // finishes.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting the header to char keeps its low 16 bits as the field number. For
                    // example, a header of 0x00080001 selects field 1 whatever the upper half
                    // holds, while the full header is still passed to the read call.
                    if (((char) header) != 1) {
                        w_2.N(parcel, header);
                    } else {
                        // Decoded with the platform PendingIntent.CREATOR; if field 1 never
                        // appears, the result wraps null.
                        pendingIntent = (PendingIntent) w_2.i(parcel, header, PendingIntent.CREATOR);
                    }
                }
                // Runs only after the loop exits and receives the same end value, so it sees the
                // position the field reads left behind.
                w_2.o(parcel, end);
                return new BeginSignInResult(pendingIntent);
            }
            // Six fields: strings at 1 to 4, a boolean at 5 and an int at 6, passed to the
            // constructor in field order. Missing strings stay null, the boolean false and the int
            // 0.
            case 1: {
                int end = w_2.Q(parcel);
                String firstString = null;
                String secondString = null;
                String thirdString = null;
                String fourthString = null;
                boolean flag = false;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // A switch on the 16-bit field number; it behaves the same as the nested
                    // if-else chains used in other cases.
                    switch ((char) header) {
                        case 1:
                            firstString = w_2.j(parcel, header);
                            break;
                        case 2:
                            secondString = w_2.j(parcel, header);
                            break;
                        case 3:
                            thirdString = w_2.j(parcel, header);
                            break;
                        case 4:
                            fourthString = w_2.j(parcel, header);
                            break;
                        case 5:
                            flag = w_2.A(parcel, header);
                            break;
                        case 6:
                            intValue = w_2.C(parcel, header);
                            break;
                        default:
                            w_2.N(parcel, header);
                            break;
                    }
                }
                w_2.o(parcel, end);
                return new GetSignInIntentRequest(firstString, secondString, thirdString, fourthString, flag, intValue);
            }
            // Field 1 nests a SignInPassword decoded through SignInPassword.CREATOR, field 2 is a
            // string and field 3 an int. Case 5 is where this class builds a SignInPassword from
            // its own two fields.
            case 2: {
                int end = w_2.Q(parcel);
                SignInPassword signInPassword = null;
                String text = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The nested if-else chain is equivalent to a switch on field: 1, 2 and 3 are
                    // read, and anything else goes to w_2.N.
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                w_2.N(parcel, header);
                            } else {
                                intValue = w_2.C(parcel, header);
                            }
                        } else {
                            text = w_2.j(parcel, header);
                        }
                    } else {
                        signInPassword = (SignInPassword) w_2.i(parcel, header, SignInPassword.CREATOR);
                    }
                }
                w_2.o(parcel, end);
                // Arguments follow field order: nested password, string, int.
                return new SavePasswordRequest(signInPassword, text, intValue);
            }
            // Same wire layout as case 0, a lone PendingIntent at field 1, but wrapped in
            // SavePasswordResult; only the index tells the two apart.
            case 3: {
                int end = w_2.Q(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        w_2.N(parcel, header);
                    } else {
                        pendingIntent = (PendingIntent) w_2.i(parcel, header, PendingIntent.CREATOR);
                    }
                }
                w_2.o(parcel, end);
                return new SavePasswordResult(pendingIntent);
            }
            // Nine fields, and the constructor follows field numbers rather than variable names.
            // The Uri at field 5 sits between the fourth and fifth strings, and the
            // PublicKeyCredential at field 9 comes last. Keep the argument list aligned with
            // fields 1 through 9 when editing.
            case 4: {
                int end = w_2.Q(parcel);
                String firstString = null;
                String secondString = null;
                String thirdString = null;
                String fourthString = null;
                Uri uri = null;
                String fifthString = null;
                String sixthString = null;
                String seventhString = null;
                PublicKeyCredential publicKeyCredential = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstString = w_2.j(parcel, header);
                            break;
                        case 2:
                            secondString = w_2.j(parcel, header);
                            break;
                        case 3:
                            thirdString = w_2.j(parcel, header);
                            break;
                        case 4:
                            fourthString = w_2.j(parcel, header);
                            break;
                        case 5:
                            uri = (Uri) w_2.i(parcel, header, Uri.CREATOR);
                            break;
                        case 6:
                            fifthString = w_2.j(parcel, header);
                            break;
                        case 7:
                            sixthString = w_2.j(parcel, header);
                            break;
                        case 8:
                            seventhString = w_2.j(parcel, header);
                            break;
                        case 9:
                            // The nested credential is decoded by PublicKeyCredential.CREATOR and
                            // stays null when field 9 is absent.
                            publicKeyCredential = (PublicKeyCredential) w_2.i(parcel, header, PublicKeyCredential.CREATOR);
                            break;
                        default:
                            w_2.N(parcel, header);
                            break;
                    }
                }
                w_2.o(parcel, end);
                return new SignInCredential(firstString, secondString, thirdString, fourthString, uri, fifthString, sixthString, seventhString, publicKeyCredential);
            }
            // Two strings at fields 1 and 2, either of which stays null if not written.
            case 5: {
                int end = w_2.Q(parcel);
                String firstString = null;
                String secondString = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            w_2.N(parcel, header);
                        } else {
                            secondString = w_2.j(parcel, header);
                        }
                    } else {
                        firstString = w_2.j(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new SignInPassword(firstString, secondString);
            }
            // Wire order (int 1, int 2, bundle 3) matches constructor order. A missing bundle
            // stays null here, unlike case 20, where the bundle starts as a new empty Bundle.
            case 6: {
                int end = w_2.Q(parcel);
                Bundle bundle = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                w_2.N(parcel, header);
                            } else {
                                bundle = w_2.g(parcel, header);
                            }
                        } else {
                            secondInt = w_2.C(parcel, header);
                        }
                    } else {
                        firstInt = w_2.C(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new GoogleSignInOptionsExtensionParcelable(firstInt, secondInt, bundle);
            }
            // Only fields 2 and 5 are recognised; fields 1, 3 and 4 go to w_2.N like any other
            // unknown number. The string from field 2 is passed first.
            case 7: {
                int end = w_2.Q(parcel);
                String text = null;
                GoogleSignInOptions googleSignInOptions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 5) {
                            w_2.N(parcel, header);
                        } else {
                            googleSignInOptions = (GoogleSignInOptions) w_2.i(parcel, header, GoogleSignInOptions.CREATOR);
                        }
                    } else {
                        text = w_2.j(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new SignInConfiguration(text, googleSignInOptions);
            }
            // Wire order is int 1, int 2, PendingIntent 3, string 4, and the constructor takes the
            // ints first, then the PendingIntent and the string, matching that order. The
            // PendingIntent and string stay null when their fields are missing.
            case 8: {
                int end = w_2.Q(parcel);
                PendingIntent pendingIntent = null;
                String text = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    w_2.N(parcel, header);
                                } else {
                                    text = w_2.j(parcel, header);
                                }
                            } else {
                                pendingIntent = (PendingIntent) w_2.i(parcel, header, PendingIntent.CREATOR);
                            }
                        } else {
                            secondInt = w_2.C(parcel, header);
                        }
                    } else {
                        firstInt = w_2.C(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new ConnectionResult(firstInt, secondInt, pendingIntent, text);
            }
            // Fields are string 1, int 2 and long 3, passed in that order. The long alone has a
            // nonzero default: a record without field 3 yields -1, while a written 0 stays 0.
            case 9: {
                int end = w_2.Q(parcel);
                long longValue = -1;
                int intValue = 0;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                w_2.N(parcel, header);
                            } else {
                                longValue = w_2.D(parcel, header);
                            }
                        } else {
                            intValue = w_2.C(parcel, header);
                        }
                    } else {
                        text = w_2.j(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new Feature(text, intValue, longValue);
            }
            // Booleans at 2, 3, 5 and 6 surround the IBinder at field 4. The constructor takes
            // text, the flags from 2 and 3, the binder, then the flags from 5 and 6, matching
            // field order 1 through 6.
            case 10: {
                int end = w_2.Q(parcel);
                String text = null;
                IBinder binder = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                boolean fourthFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            text = w_2.j(parcel, header);
                            break;
                        case 2:
                            firstFlag = w_2.A(parcel, header);
                            break;
                        case 3:
                            secondFlag = w_2.A(parcel, header);
                            break;
                        case 4:
                            binder = w_2.B(parcel, header);
                            break;
                        case 5:
                            thirdFlag = w_2.A(parcel, header);
                            break;
                        case 6:
                            fourthFlag = w_2.A(parcel, header);
                            break;
                        default:
                            w_2.N(parcel, header);
                            break;
                    }
                }
                w_2.o(parcel, end);
                return new zzo(text, firstFlag, secondFlag, binder, thirdFlag, fourthFlag);
            }
            // Field 1 is the boolean, but the constructor wants it last: zzq receives the string
            // (2), the ints from 3 and 4, then the flag (1). Swapping locals without adjusting
            // this call would misassign values.
            case 11: {
                int end = w_2.Q(parcel);
                boolean flag = false;
                String text = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    w_2.N(parcel, header);
                                } else {
                                    secondInt = w_2.C(parcel, header);
                                }
                            } else {
                                firstInt = w_2.C(parcel, header);
                            }
                        } else {
                            text = w_2.j(parcel, header);
                        }
                    } else {
                        flag = w_2.A(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                // Argument order here is 2, 3, 4, 1 by field number, not 1 to 4.
                return new zzq(text, firstInt, secondInt, flag);
            }
            // Constructor order string (1), binder (2), flag (3), flag (4) matches field order.
            // Note that firstFlag holds field 3 and secondFlag field 4.
            case 12: {
                int end = w_2.Q(parcel);
                boolean firstFlag = false;
                String text = null;
                IBinder binder = null;
                boolean secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    w_2.N(parcel, header);
                                } else {
                                    secondFlag = w_2.A(parcel, header);
                                }
                            } else {
                                firstFlag = w_2.A(parcel, header);
                            }
                        } else {
                            binder = w_2.B(parcel, header);
                        }
                    } else {
                        text = w_2.j(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new zzs(text, binder, firstFlag, secondFlag);
            }
            // Field 1 is an int and field 2 a list whose elements are decoded with
            // MethodInvocation.CREATOR. A missing list stays null rather than empty.
            case 13: {
                int end = w_2.Q(parcel);
                ArrayList invocations = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            w_2.N(parcel, header);
                        } else {
                            invocations = w_2.m(parcel, header, MethodInvocation.CREATOR);
                        }
                    } else {
                        intValue = w_2.C(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new TelemetryData(intValue, invocations);
            }
            // Nine fields: ints at 1 to 3, longs at 4 and 5, strings at 6 and 7, and ints at 8 and
            // 9, passed to the constructor in exactly that order. The field 9 int alone defaults
            // to -1; every other number starts at 0.
            case 14: {
                int end = w_2.Q(parcel);
                String firstString = null;
                String secondString = null;
                long firstLong = 0;
                long secondLong = 0;
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                int fourthInt = 0;
                int fifthInt = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstInt = w_2.C(parcel, header);
                            break;
                        case 2:
                            secondInt = w_2.C(parcel, header);
                            break;
                        case 3:
                            thirdInt = w_2.C(parcel, header);
                            break;
                        case 4:
                            firstLong = w_2.D(parcel, header);
                            break;
                        case 5:
                            secondLong = w_2.D(parcel, header);
                            break;
                        case 6:
                            firstString = w_2.j(parcel, header);
                            break;
                        case 7:
                            secondString = w_2.j(parcel, header);
                            break;
                        case 8:
                            fourthInt = w_2.C(parcel, header);
                            break;
                        case 9:
                            fifthInt = w_2.C(parcel, header);
                            break;
                        default:
                            w_2.N(parcel, header);
                            break;
                    }
                }
                w_2.o(parcel, end);
                return new MethodInvocation(firstInt, secondInt, thirdInt, firstLong, secondLong, firstString, secondString, fourthInt, fifthInt);
            }
            // Field order int 1, Account 2, int 3, GoogleSignInAccount 4 is also constructor
            // order. Both nested objects are decoded with their own CREATOR and stay null if
            // missing.
            case 15: {
                int end = w_2.Q(parcel);
                Account account = null;
                GoogleSignInAccount googleSignInAccount = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    w_2.N(parcel, header);
                                } else {
                                    googleSignInAccount = (GoogleSignInAccount) w_2.i(parcel, header, GoogleSignInAccount.CREATOR);
                                }
                            } else {
                                secondInt = w_2.C(parcel, header);
                            }
                        } else {
                            account = (Account) w_2.i(parcel, header, Account.CREATOR);
                        }
                    } else {
                        firstInt = w_2.C(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new zat(firstInt, account, secondInt, googleSignInAccount);
            }
            // Fields are int 1, binder 2, a nested ConnectionResult at 3 read via
            // ConnectionResult.CREATOR, and flags at 4 and 5, all passed in field order.
            case 16: {
                int end = w_2.Q(parcel);
                IBinder binder = null;
                ConnectionResult connectionResult = null;
                int intValue = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    if (field != 5) {
                                        w_2.N(parcel, header);
                                    } else {
                                        secondFlag = w_2.A(parcel, header);
                                    }
                                } else {
                                    firstFlag = w_2.A(parcel, header);
                                }
                            } else {
                                connectionResult = (ConnectionResult) w_2.i(parcel, header, ConnectionResult.CREATOR);
                            }
                        } else {
                            binder = w_2.B(parcel, header);
                        }
                    } else {
                        intValue = w_2.C(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new zav(intValue, binder, connectionResult, firstFlag, secondFlag);
            }
            // Int at 1, booleans at 2 and 3, ints at 4 and 5; the constructor receives them in
            // field order.
            case 17: {
                int end = w_2.Q(parcel);
                int firstInt = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                int secondInt = 0;
                int thirdInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    if (field != 5) {
                                        w_2.N(parcel, header);
                                    } else {
                                        thirdInt = w_2.C(parcel, header);
                                    }
                                } else {
                                    secondInt = w_2.C(parcel, header);
                                }
                            } else {
                                secondFlag = w_2.A(parcel, header);
                            }
                        } else {
                            firstFlag = w_2.A(parcel, header);
                        }
                    } else {
                        firstInt = w_2.C(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new RootTelemetryConfiguration(firstInt, firstFlag, secondFlag, secondInt, thirdInt);
            }
            // Unlike the other tagged cases, the result comes from a no-argument constructor, with
            // fields a to d assigned after the loop. These are the bundle from field 1, the
            // Feature array from 2, the int from 3 and the nested ConnectionTelemetryConfiguration
            // from 4. Any missing field leaves null or 0 in its slot.
            case 18: {
                int end = w_2.Q(parcel);
                Bundle bundle = null;
                Feature[] features = null;
                ConnectionTelemetryConfiguration connectionTelemetryConfiguration = null;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    w_2.N(parcel, header);
                                } else {
                                    connectionTelemetryConfiguration = (ConnectionTelemetryConfiguration) w_2.i(parcel, header, ConnectionTelemetryConfiguration.CREATOR);
                                }
                            } else {
                                intValue = w_2.C(parcel, header);
                            }
                        } else {
                            features = (Feature[]) w_2.l(parcel, header, Feature.CREATOR);
                        }
                    } else {
                        bundle = w_2.g(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                // The object is created only after the loop and the w_2.o call have both
                // completed.
                zzk connectionInfo = new zzk();
                connectionInfo.a = bundle;
                connectionInfo.b = features;
                connectionInfo.c = intValue;
                connectionInfo.d = connectionTelemetryConfiguration;
                return connectionInfo;
            }
            // The two int arrays at fields 4 and 6 are read inline rather than through a helper. E
            // gives the field's length, and the position right after it marks where the array data
            // begins.
            case 19: {
                int end = w_2.Q(parcel);
                RootTelemetryConfiguration rootTelemetryConfiguration = null;
                int[] firstArray = null;
                int[] secondArray = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                int intValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            rootTelemetryConfiguration = (RootTelemetryConfiguration) w_2.i(parcel, header, RootTelemetryConfiguration.CREATOR);
                            break;
                        case 2:
                            firstFlag = w_2.A(parcel, header);
                            break;
                        case 3:
                            secondFlag = w_2.A(parcel, header);
                            break;
                        case 4: {
                            // A field of length zero stands for a null array.
                            int length = w_2.E(parcel, header);
                            // Saved so the read can jump to the field's end below, whatever number
                            // of bytes createIntArray consumed.
                            int position = parcel.dataPosition();
                            if (length == 0) {
                                firstArray = null;
                            } else {
                                firstArray = parcel.createIntArray();
                                // Resynchronises to the field boundary. For example, with length
                                // 16 read at position 200, the next header is read from 216, so
                                // any difference between the declared length and what
                                // createIntArray consumed does not misalign the next header.
                                parcel.setDataPosition(position + length);
                            }
                            break;
                        }
                        case 5:
                            intValue = w_2.C(parcel, header);
                            break;
                        case 6: {
                            // Same inline pattern as field 4: a zero length yields null, not an
                            // empty array.
                            int length = w_2.E(parcel, header);
                            int position = parcel.dataPosition();
                            if (length == 0) {
                                secondArray = null;
                            } else {
                                secondArray = parcel.createIntArray();
                                parcel.setDataPosition(position + length);
                            }
                            break;
                        }
                        default:
                            w_2.N(parcel, header);
                            break;
                    }
                }
                w_2.o(parcel, end);
                // Constructor order places the int from field 5 between the two arrays, following
                // field numbers 1 through 6.
                return new ConnectionTelemetryConfiguration(rootTelemetryConfiguration, firstFlag, secondFlag, firstArray, intValue, secondArray);
            }
            // Several defaults here are not null. Scopes start as GetServiceRequest.q, both
            // Feature arrays as GetServiceRequest.r, and the bundle as a new empty Bundle, so an
            // absent field keeps these values instead of null. The field set matches what
            // writeGetServiceRequest emits.
            case 20: {
                int end = w_2.Q(parcel);
                Scope[] scopes = GetServiceRequest.q;
                Bundle bundle = new Bundle();
                Feature[] firstFeatures = GetServiceRequest.r;
                // Both Feature arrays start as the same r reference; fields 10 and 11 each replace
                // only their own variable.
                Feature[] secondFeatures = firstFeatures;
                String firstString = null;
                IBinder binder = null;
                Account account = null;
                String secondString = null;
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                boolean firstFlag = false;
                int fourthInt = 0;
                boolean secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstInt = w_2.C(parcel, header);
                            break;
                        case 2:
                            secondInt = w_2.C(parcel, header);
                            break;
                        case 3:
                            thirdInt = w_2.C(parcel, header);
                            break;
                        case 4:
                            firstString = w_2.j(parcel, header);
                            break;
                        case 5:
                            binder = w_2.B(parcel, header);
                            break;
                        case 6:
                            scopes = (Scope[]) w_2.l(parcel, header, Scope.CREATOR);
                            break;
                        case 7:
                            bundle = w_2.g(parcel, header);
                            break;
                        case 8:
                            account = (Account) w_2.i(parcel, header, Account.CREATOR);
                            break;
                        // Field 9 is grouped with default, so it goes to w_2.N like any unknown
                        // number; the writer above emits nothing at 9.
                        case 9:
                        default:
                            w_2.N(parcel, header);
                            break;
                        case 10:
                            firstFeatures = (Feature[]) w_2.l(parcel, header, Feature.CREATOR);
                            break;
                        case 11:
                            secondFeatures = (Feature[]) w_2.l(parcel, header, Feature.CREATOR);
                            break;
                        case 12:
                            firstFlag = w_2.A(parcel, header);
                            break;
                        case 13:
                            fourthInt = w_2.C(parcel, header);
                            break;
                        case 14:
                            secondFlag = w_2.A(parcel, header);
                            break;
                        case 15:
                            secondString = w_2.j(parcel, header);
                            break;
                    }
                }
                w_2.o(parcel, end);
                // Argument order follows field numbers 1 to 8, then 10 to 15.
                return new GetServiceRequest(firstInt, secondInt, thirdInt, firstString, binder, scopes, bundle, account, firstFeatures, secondFeatures, firstFlag, fourthInt, secondFlag, secondString);
            }
            // Cases 21 to 24 pass the Parcel straight to the target's own constructor, which reads
            // from the current position. No header loop or end check from this class applies to
            // them.
            case 21:
                return new Counter(parcel);
            case 22:
                return new Trace(parcel, false);
            case 23:
                return new PerfSession(parcel);
            case 24:
                return new NavBackStackEntryState(parcel);
            // A fixed, untagged layout: the result code, then an int marker where 0 means no
            // Intent and any other value means an Intent follows, decoded with Intent.CREATOR. The
            // writing side must use the same order and marker.
            case 25: {
                int code = parcel.readInt();
                // The marker is read before any Intent data. For example, code -1 followed by
                // marker 0 yields ActivityResult(-1, null), and nothing more is consumed.
                Intent intent = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
                return new ActivityResult(code, intent);
            }
            // Untagged. Java evaluates arguments left to right, so the Parcel is read as
            // IntentSender, Intent, then two ints, in constructor-argument order; reordering the
            // arguments would change which value lands where. Each readParcelable uses the class
            // loader of its own type.
            case 26:
                return new IntentSenderRequest((IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader()), (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            // A single boolean at field 1, defaulting to false.
            case 27: {
                int end = w_2.Q(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        w_2.N(parcel, header);
                    } else {
                        flag = w_2.A(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new zzz(flag);
            }
            // A single long at field 1, defaulting to 0.
            case 28: {
                int end = w_2.Q(parcel);
                long longValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        w_2.N(parcel, header);
                    } else {
                        longValue = w_2.D(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new zzab(longValue);
            }
            // Any index outside 0 to 28 lands here: a single boolean at field 1, default false,
            // decoded into zzad. An unexpected index therefore does not throw but decodes as this
            // type.
            default: {
                int end = w_2.Q(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        w_2.N(parcel, header);
                    } else {
                        flag = w_2.A(parcel, header);
                    }
                }
                w_2.o(parcel, end);
                return new zzad(flag);
            }
        }
    }

    /**
     * Returns an array typed to the same class createFromParcel builds for this index, so arrays
     * read through this creator get the matching component type. A length of 0 gives an empty
     * array, and a negative length throws NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new BeginSignInResult[i];
            case 1:
                return new GetSignInIntentRequest[i];
            case 2:
                return new SavePasswordRequest[i];
            case 3:
                return new SavePasswordResult[i];
            case 4:
                return new SignInCredential[i];
            case 5:
                return new SignInPassword[i];
            case 6:
                return new GoogleSignInOptionsExtensionParcelable[i];
            case 7:
                return new SignInConfiguration[i];
            case 8:
                return new ConnectionResult[i];
            case 9:
                return new Feature[i];
            case 10:
                return new zzo[i];
            case 11:
                return new zzq[i];
            case 12:
                return new zzs[i];
            case 13:
                return new TelemetryData[i];
            case 14:
                return new MethodInvocation[i];
            case 15:
                return new zat[i];
            case 16:
                return new zav[i];
            case 17:
                return new RootTelemetryConfiguration[i];
            case 18:
                return new zzk[i];
            case 19:
                return new ConnectionTelemetryConfiguration[i];
            case 20:
                return new GetServiceRequest[i];
            case 21:
                return new Counter[i];
            case 22:
                return new Trace[i];
            case 23:
                return new PerfSession[i];
            case 24:
                return new NavBackStackEntryState[i];
            case 25:
                return new ActivityResult[i];
            case 26:
                return new IntentSenderRequest[i];
            case 27:
                return new zzz[i];
            case 28:
                return new zzab[i];
            // Mirrors the default branch of createFromParcel: any index outside 0 to 28 gets a
            // zzad array.
            default:
                return new zzad[i];
        }
    }
}
