/*
 * Plain mutable holder for the fields that server replies share: a response code and description,
 * app and API identifiers, a UUID and a part ID. It also carries string constants for common
 * descriptions and codes. Extending classes inherit the getters and setters, nothing validates the
 * values, and every field stays null until it is set.
 */
package com.solnezo.lawyerdiary.beans.responses;

/**
 * Base Response for any Server Response
 */

public abstract class AbstractResponse {
	
	/**
	 * Fixed description texts that callers can assign to ResponseDescription or compare against it
	 * by value.
	 */
	public static final String RESPONSE_DESCRIPTION_SUCCESS = "Success";
	public static final String RESPONSE_DESCRIPTION_NOMORE = "No Appointments Found";
	public static final String RESPONSE_DESCRIPTION_INCORRECT_CREDENTIALS = "Incorrect Login Details" ;
	public static final String UUID_ALREADY_USED = "UUID Has Already Been Used" ;
	public static final String SERVER_DID_NOT_RESPOND = "Server Did Not Respond";
	public static final String NO_RESPONSE = "No Response";

	/**
	 * Each code constant's value is identical to its name, so it can be compared as a plain
	 * string.
	 */
	public static final String SC0001 = "SC0001";
	public static final String SC0002 = "SC0002";
	public static final String SC0003 = "SC0003";
	public static final String SC0005 = "SC0005";

	/**
	 * Upper-case field names are printed verbatim by toString below.
	 */
	private String ResponseCode;
	private String ResponseDescription;
	private String AppID;
	private String APIName;
	private String UUID;
	private String PartID;

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

	public String getAppID() {
		return AppID;
	}

	public void setAppID(String appID) {
		AppID = appID;
	}

	public String getResponseCode() {
		return ResponseCode;
	}

	public void setResponseCode(String responseCode) {
		ResponseCode = responseCode;
	}

	public String getResponseDescription() {
		return ResponseDescription;
	}

	public void setResponseDescription(String responseDescription) {
		ResponseDescription = responseDescription;
	}

	public String getAPIName() {
		return APIName;
	}

	public void setAPIName(String APIName) {
		this.APIName = APIName;
	}

	public String getPartID() {
		return PartID;
	}

	public void setPartID(String partID) {
		PartID = partID;
	}

	@Override
	public String toString() {
		// Quotes all six fields, and a null field prints as UUID='null'. The AbstractResponse
		// label is a literal, so subclasses show it too unless they override this.
		return "AbstractResponse{" +
				"ResponseCode='" + ResponseCode + '\'' +
				", ResponseDescription='" + ResponseDescription + '\'' +
				", AppID='" + AppID + '\'' +
				", APIName='" + APIName + '\'' +
				", UUID='" + UUID + '\'' +
				", PartID='" + PartID + '\'' +
				'}';
	}
}
