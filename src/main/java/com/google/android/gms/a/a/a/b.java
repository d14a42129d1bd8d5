/*
 * Parcel codec for a_2 in SafeParcel format. The writer emits fields with ids 1 to 10 inside an
 * object header; the reader walks field headers until the recorded end, assigns each value by id
 * and skips unknown ids, so fields may come in any order. Fields absent from the parcel keep their
 * defaults, 0 or null. The reader calls the constructor directly, so the factory's non-empty and
 * non-null checks do not apply and scopes can be null.
 */
package com.google.android.gms.a.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class b implements Parcelable.Creator{
	static void a(a_2 account,
			Parcel parcel, int flags) {
		// The start position lets finishObjectHeader fill in the object size once all fields are
		// written.
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		// These ids must match the reader's switch cases; a changed id is silently skipped on
		// reading.
		SafeParcelWriter.writeInt(parcel, 1, account.b_3);
		SafeParcelWriter.writeString(parcel, 2, account.a(), false);
		SafeParcelWriter.writeString(parcel, 3, account.b(), false);
		SafeParcelWriter.writeString(parcel, 4, account.c(), false);
		SafeParcelWriter.writeString(parcel, 5, account.d(), false);
		SafeParcelWriter.writeParcelable(parcel, 6, account.e(), flags,
				false);
		SafeParcelWriter.writeString(parcel, 7, account.f(), false);
		SafeParcelWriter.writeLong(parcel, 8, account.g());
		SafeParcelWriter.writeString(parcel, 9, account.h(),
				false);
		// Writes the scope list with each Scope's own parcel form, read back with Scope.CREATOR.
		SafeParcelWriter.writeTypedList(parcel, 10, account.c, false);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}

	public a_2 a(Parcel parcel) {
		ArrayList scopes = null;
		// Returns the position where this object's data ends, which bounds the loop below.
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int versionCode = 0;
		long expirationTime = 0L;
		String obfuscatedIdentifier = null;
		String serverAuthCode = null;
		Uri photoUri = null;
		String displayName = null;
		String email = null;
		String tokenId = null;
		String id = null;
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
			default:
				// Skipping by the header's length keeps the read position aligned for the next
				// field.
				SafeParcelReader.skipUnknownField(parcel, header);
				break;
			case 1:
				versionCode = SafeParcelReader.readInt(parcel, header);
				break;
			case 2:
				id = SafeParcelReader.createString(parcel, header);
				break;
			case 3:
				tokenId = SafeParcelReader.createString(parcel, header);
				break;
			case 4:
				email = SafeParcelReader.createString(parcel, header);
				break;
			case 5:
				displayName = SafeParcelReader.createString(parcel, header);
				break;
			case 6:
				photoUri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
				break;
			case 7:
				serverAuthCode = SafeParcelReader.createString(parcel, header);
				break;
			case 8:
				expirationTime = SafeParcelReader.readLong(parcel, header);
				break;
			case 9:
				obfuscatedIdentifier = SafeParcelReader.createString(parcel, header);
				break;
			case 10:
				scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
			}
		}
		// Ending beyond the recorded size means a field ran past the object, so the parcel is
		// rejected.
		if (parcel.dataPosition() != end)
			throw new SafeParcelReader.ParseException(
					(new StringBuilder(37)).append("Overread allowed size end=")
					.append(end).toString(), parcel);
		return new a_2(versionCode, id, tokenId, email, displayName, photoUri,
				serverAuthCode, expirationTime, obfuscatedIdentifier, scopes);
	}

	/**
	 * Backs newArray; elements start as null.
	 */
	public a_2[] a(int size) {
		return new a_2[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return a(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return a(size);
	}
}
