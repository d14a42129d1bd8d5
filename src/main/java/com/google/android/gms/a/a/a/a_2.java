package com.google.android.gms.a.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a_2
implements SafeParcelable{
	public static final Parcelable.Creator<a_2> CREATOR = new b();
	/**
	 * Orders scopes by their URI string; used to sort c in place before serialising.
	 */
	private static Comparator<Scope> l = new Comparator() {
		public int a(Scope first, Scope second) {
			return first.getScopeUri().compareTo(second.getScopeUri());
		}

		@Override
		public int compare(Object first, Object second) {
			return a((Scope) first, (Scope) second);
		}
	};
	/**
	 * Public and static so the clock can be replaced; read only when no expiration time is given.
	 */
	public static Clock a = DefaultClock.getInstance();
	final int b_3;
	private String d;
	private String e;
	private String f;
	private String g;
	private Uri h;
	private String i;
	private long j;
	private String k;
	List<Scope> c;

	a_2(int versionCode, String id, String tokenId, String email, String displayName, Uri photoUrl, String serverAuthCode, long expirationTime, String obfuscatedIdentifier, List<Scope> grantedScopes) {
		b_3 = versionCode;
		d = id;
		e = tokenId;
		f = email;
		g = displayName;
		h = photoUrl;
		i = serverAuthCode;
		j = expirationTime;
		k = obfuscatedIdentifier;
		c = grantedScopes;
	}

	public static a_2 a(String json)
			throws JSONException {
		a_2 account;
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		JSONObject jsonObject = new JSONObject(json);
		String photoUrl = jsonObject.optString("photoUrl", null);
		Uri photoUri = TextUtils.isEmpty(photoUrl) ? null : Uri.parse(photoUrl);
		// The key must be present and hold a decimal value such as "3600", or parsing throws.
		long expirationTime = Long.parseLong(jsonObject.getString("expirationTime"));
		// Collecting into a set collapses scopes that Scope.equals treats as equal before they are
		// copied into a list.
		HashSet<Scope> scopes = new HashSet<>();
		JSONArray scopeArray = jsonObject.getJSONArray("grantedScopes");
		int count = scopeArray.length();
		for (int index = 0; index < count; index++)
			scopes.add(new Scope(scopeArray.getString(index)));
		// Unlike the other optional fields, an absent id becomes the empty string rather than
		// null.
		String id = jsonObject.optString("id");
		String tokenId = jsonObject.optString("tokenId", null);
		String email = jsonObject.optString("email", null);
		String displayName = jsonObject.optString("displayName", null);
		a_2 created = a(id, tokenId, email, displayName, photoUri, Long
				.valueOf(expirationTime), jsonObject.getString("obfuscatedIdentifier"), scopes);
		// Set afterwards because the factory always passes a null server auth code.
		account = created.b(jsonObject
				.optString("serverAuthCode", null));
		return account;
	}

	public static a_2 a(String id,
			String tokenId, String email, String displayName,
			Uri photoUri, Long expirationTime, String obfuscatedIdentifier,
			Set<Scope> scopes) {
		Long expiration = expirationTime;
		// Without an expiration time the current time in seconds is used.
		if (expirationTime == null)
			expiration = Long.valueOf(a.currentTimeMillis() / 1000L);
		return new a_2(2, id, tokenId,
				email, displayName, photoUri, null, expiration
						.longValue(), Preconditions.checkNotEmpty(obfuscatedIdentifier), new ArrayList(Preconditions.checkNotNull(
								scopes)));
	}

	private JSONObject j() {
		JSONObject result = null;
		try {
			JSONObject json = new JSONObject();
			if (a() != null)
				json.put("id", a());
			if (b() != null)
				json.put("tokenId", b());
			if (c() != null)
				json.put("email", c());
			if (d() != null)
				json.put("displayName", d());
			if (e() != null)
				json.put("photoUrl", e().toString());
			if (f() != null)
				json.put("serverAuthCode", f());
			// Written as a number; the parser still reads it with getString, which returns the
			// number as text.
			json.put("expirationTime", j);
			json.put("obfuscatedIdentifier", h());
			JSONArray scopeArray = new JSONArray();
			// Sorting reorders the stored list itself; the fixed order keeps the JSON stable for
			// equals.
			Collections.sort(c, l);
			Iterator iterator = c.iterator();
			while (iterator.hasNext())
				scopeArray.put(((Scope) iterator.next()).getScopeUri());
			json.put("grantedScopes", scopeArray);
			result = json;
		} catch (JSONException exception) {
			// Rethrown unchecked, so i() and equals declare no checked exception.
			throw new RuntimeException(exception);
		}
		return result;
	}

	public String a() {
		return d;
	}

	public a_2 b(String serverAuthCode) {
		i = serverAuthCode;
		return this;
	}

	public String b() {
		return e;
	}

	public String c() {
		return f;
	}

	public String d() {
		return g;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Uri e() {
		return h;
	}

	@Override
	public boolean equals(Object other) {
		// Compares the complete JSON, so accounts that differ only in server auth code are
		// unequal, while scope order does not matter.
		return ((other instanceof a_2))
		&& (((a_2) other).i()
				.equals(i()));
	}

	public String f() {
		return i;
	}

	public long g() {
		return j;
	}

	public String h() {
		return k;
	}

	public String i() {
		return j().toString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		b.a(this, parcel, flags);
	}
}
