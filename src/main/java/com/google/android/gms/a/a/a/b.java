package com.google.android.gms.a.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.a.a.c;
import com.google.android.gms.common.api.i;

import java.util.ArrayList;

/**
 * Reads and writes a_2 as numbered fields 1 to 10, and the writer and reader must keep the same
 * numbers.
 */
public class b implements Parcelable.Creator{
	static void a(a_2 account,
			Parcel parcel, int flags) {
		// The returned position is passed back at the end to close the object.
		int start = c.a(parcel);
		c.a(parcel, 1, account.b_3);
		c.a(parcel, 2, account.a(), false);
		c.a(parcel, 3, account.b(), false);
		c.a(parcel, 4, account.c(), false);
		c.a(parcel, 5, account.d(), false);
		c.a(parcel, 6, account.e(), flags,
				false);
		c.a(parcel, 7, account.f(), false);
		c.a(parcel, 8, account.g());
		c.a(parcel, 9, account.h(),
				false);
		c.c(parcel, 10, account.c, false);
		c.a(parcel, start);
	}

	public a_2 a(Parcel parcel) {
		ArrayList scopes = null;
		// The end of this object's data, so reading stops there and not at the end of the parcel.
		int end = com.google.android.gms.common.a.a.b.b(parcel);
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
			int header = com.google.android.gms.common.a.a.b.a(parcel);
			switch (com.google.android.gms.common.a.a.b.a(header)) {
			// Unknown field numbers are skipped, so extra fields from a writer do not break
			// reading.
			default:
				com.google.android.gms.common.a.a.b.b(parcel, header);
				break;
			case 1:
				versionCode = com.google.android.gms.common.a.a.b.e(parcel, header);
				break;
			case 2:
				id = com.google.android.gms.common.a.a.b.j(parcel, header);
				break;
			case 3:
				tokenId = com.google.android.gms.common.a.a.b.j(parcel, header);
				break;
			case 4:
				email = com.google.android.gms.common.a.a.b.j(parcel, header);
				break;
			case 5:
				displayName = com.google.android.gms.common.a.a.b.j(parcel, header);
				break;
			case 6:
				photoUri = com.google.android.gms.common.a.a.b.a(parcel, header, Uri.CREATOR);
				break;
			case 7:
				serverAuthCode = com.google.android.gms.common.a.a.b.j(parcel, header);
				break;
			case 8:
				expirationTime = com.google.android.gms.common.a.a.b.g(parcel, header);
				break;
			case 9:
				obfuscatedIdentifier = com.google.android.gms.common.a.a.b.j(parcel, header);
				break;
			case 10:
				scopes = com.google.android.gms.common.a.a.b.c(parcel, header, i.CREATOR);
			}
		}
		// Reading past the recorded end means the data is inconsistent, so it is rejected.
		if (parcel.dataPosition() != end)
			throw new com.google.android.gms.common.a.a.b.a(
					(new StringBuilder(37)).append("Overread allowed size end=")
					.append(end).toString(), parcel);
		// Fields absent from the parcel keep their defaults: 0 for numbers, null otherwise.
		return new a_2(versionCode, id, tokenId, email, displayName, photoUri,
				serverAuthCode, expirationTime, obfuscatedIdentifier, scopes);
	}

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
