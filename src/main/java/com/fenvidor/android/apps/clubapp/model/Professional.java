/*
 * Plain holder for an id, a club code and a name string, each with a getter and a setter.
 */
package com.fenvidor.android.apps.clubapp.model;

public class Professional {
	private String id;

	private String club_code;

	private String prof_name;

	public String getId ()
	{
		return id;
	}

	public void setId (String id)
	{
		this.id = id;
	}

	public String getClub_code ()
	{
		return club_code;
	}

	public void setClub_code (String club_code)
	{
		this.club_code = club_code;
	}

	public String getProf_name ()
	{
		return prof_name;
	}

	public void setProf_name (String prof_name)
	{
		this.prof_name = prof_name;
	}

	@Override
	public String toString()
	{
		// Prints all three fields, for example "ClassPojo [id = 3, club_code = C1, prof_name =
		// Law]"; a null field prints as null.
		return "ClassPojo [id = "+id+", club_code = "+club_code+", prof_name = "+prof_name+"]";
	}
}
