/*
 * Immutable id and token pair that serializes itself to JSON through toString.
 */
package com.a.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInfo
{
	private final String id;

	private final String token;

	public TokenInfo(String id, String token)
	{
		this.id = id;
		this.token = token;
	}

	public String getId()
	{
		return id;
	}

	public String getToken()
	{
		return token;
	}

	@Override
	public String toString()
	{
		// Returns null if building the JSON fails. A null id or token is left out, since
		// org.json's put drops a null value.
		String json = null;
		try
		{
			JSONObject root = new JSONObject();
			root.put("id", id);
			root.put("token", token);
			json = root.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json;
	}
}
